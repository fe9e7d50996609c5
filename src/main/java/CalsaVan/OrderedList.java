package CalsaVan;

/**
 * Singly linked list of nodes, walked from its first node.
 */
class OrderedList {

    static class Node {
        long key;
        public Object value;
        /**
         * Null ends the list.
         */
        public Node next;

        Node(long key, Object value) {
            this.key = key;
            this.value = value;
        }
    }

    protected Node head;

    public Node first() {
        return head;
    }

    public boolean isEmpty() {
        return head == null;
    }

    /**
     * Drops every node before the given one, which becomes the first.
     */
    public void removeBefore(Node node) {
        // The node must be one of this list's nodes; null empties the list.
        head = node;
    }

    public void clear() {
        head = null;
    }
}
