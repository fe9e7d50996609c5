package CalsaVan;

import java.util.ArrayList;

/**
 * The columns a batch writes: those of the statement's column list, read from the batch column of
 * the parameter at the same place (or of the column's own name); without a column list, every
 * batch column. Each gets its definition in the table.
 */
public class BatchColumns
{
	public final String[] names;
	public final FieldConfig[] columns;

	public BatchColumns(BatchData batch, String tableName, ColumnList<ColumnItem> columnList, ParameterList parameters, ColumnCatalog metadata) throws RequestException
	{
		this(batch, tableName, columnList, parameters, metadata.findColumns(ColumnCatalog.CATALOG, ColumnCatalog.SCHEMA, tableName));
	}

	/** defs: the columns of the table. */
	public BatchColumns(BatchData batch, String tableName, ColumnList<ColumnItem> columnList, ParameterList parameters, ArrayList<FieldConfig> defs) throws RequestException
	{
		// Without a column list every batch column is written, in the batch's order.
		int count = columnList.isEmpty() ? batch.getNames().length : columnList.size();
		names = new String[count];
		columns = new FieldConfig[count];
		for (int c = 0; c < count; c++)
		{
			String column = columnList.isEmpty() ? batch.getNames()[c] : columnList.get(c).getName();
			// The parameter at the same position names the batch column, minus one leading @; past
			// the last parameter, the column's own name.
			names[c] = c < parameters.size() ? parameters.get(c).getName().replaceFirst("^@", "") : column;
			// Names match ignoring case; if several definitions match, the last one wins.
			for (FieldConfig d : defs)
				if (d.getName().equalsIgnoreCase(column))
					columns[c] = d;
			// One column with no definition stops the whole build.
			if (columns[c] == null)
				throw ProviderErrors.create("", "Column {0} was not found in table {1}.", column, tableName);
		}
	}
}
