package CalsaVan;

import java.util.ArrayList;

/**
 * An ordered list of columns or expressions of a statement.
 */
public class ColumnList<T> extends ArrayList<T> {
}
