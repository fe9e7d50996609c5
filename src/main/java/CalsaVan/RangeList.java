package CalsaVan;

/**
 * List of ranges ordered by their start; a range with the same start goes after those already there.
 */
class RangeList extends OrderedList {

    public void insert(long start, Object value) {
        Node node = new Node(start, value);
        // A strictly smaller start becomes the new head; an equal start does not.
        if (head == null || head.key > start) {
            node.next = head;
            head = node;
            return;
        }
        Node prev = head;
        // Stops after the last node whose key is <= start, so ranges with equal starts keep their
        // insertion order.
        while (prev.next != null && prev.next.key <= start)
            prev = prev.next;
        node.next = prev.next;
        prev.next = node;
    }
}
