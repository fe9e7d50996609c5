package CalsaVan;

import java.util.ArrayList;
import java.util.TreeMap;

/** A table definition: its settings (XPath, RepeatElement, IsSearch, ...) and its columns. */
public class TableSettings
{
	private final String catalog, schema, tableName;
	/**
	 * Keys ignore case, so "xpath" and "XPath" are one key and a later put replaces the earlier
	 * value.
	 */
	final TreeMap<String, String> settings = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
	final ArrayList<FieldConfig> columns = new ArrayList<>();

	public TableSettings(String catalog, String schema, String tableName)
	{
		this.catalog = catalog;
		this.schema = schema;
		this.tableName = tableName;
	}

	public String getCatalog() { return catalog; }

	public String getSchema() { return schema; }

	public String getTableName() { return tableName; }

	public String get(String key) { return settings.get(key); }

	public ArrayList<FieldConfig> getColumns() { return columns; }

	/**
	 * Same list object as getColumns, so changes made through either are seen by both.
	 */
	public ArrayList<FieldConfig> getFields() { return getColumns(); }

	/** The column of that name, ignoring case; null when there is none. */
	public FieldConfig getColumn(String name)
	{
		// Linear scan; with duplicate names, the first in list order wins.
		for (FieldConfig c : columns)
			if (c.getName().equalsIgnoreCase(name))
				return c;
		return null;
	}
}
