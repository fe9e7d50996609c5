package CalsaVan;

/** Rows of values to write, read one row at a time; a row may be shorter than the column list. */
public class BatchData
{
	private final String[] names;
	private final String[][] rows;
	/**
	 * -1 is before the first row: next() must be called before any value is read.
	 */
	private int row = -1;

	public BatchData(String[] names, String[][] rows)
	{
		this.names = names;
		this.rows = rows;
	}

	/** Moves to the next row; false after the last. */
	public boolean next()
	{
		return ++row < rows.length;
	}

	/** The index of the column, ignoring case; -1 when there is none. */
	public int indexOf(String name)
	{
		for (int i = 0; i < names.length; i++)
			if (names[i].equalsIgnoreCase(name))
				return i;
		return -1;
	}

	/**
	 * False for a negative column or one past this row's end, since rows may be short.
	 */
	public boolean hasValue(int column)
	{
		return column >= 0 && column < rows[row].length;
	}

	public String getValue(int column)
	{
		return rows[row][column];
	}

	String[] getNames()
	{
		return names;
	}
}
