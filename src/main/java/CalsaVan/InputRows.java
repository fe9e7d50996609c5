package CalsaVan;

/**
 * The rows a writer is handed: BatchData under the names the bulk writer uses.
 */
public class InputRows extends BatchData {

    public InputRows(String[] names, String[][] rows) {
        super(names, rows);
    }

    public int findColumn(String name) {
        return indexOf(name);
    }
}
