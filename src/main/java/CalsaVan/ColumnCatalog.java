package CalsaVan;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

/**
 * The table definitions that ship in jira-tables.txt. A line "table Name Key=Value ..." starts a
 * table with its settings; each following line "Column type attribute=value ..." adds a column.
 * Types: string, int, long, double, bool, datetime. Lines starting with # are comments.
 */
public class ColumnCatalog
{
	public static final String CATALOG = "CalsaVan", SCHEMA = "Jira";
	private static ColumnCatalog shipped;
	private static final Map<String, Integer> TYPES = Map.of("string", Types.VARCHAR, "int", Types.INTEGER,
			"long", Types.BIGINT, "double", Types.DOUBLE, "bool", Types.BOOLEAN, "datetime", Types.TIMESTAMP);
	/**
	 * Table names ignore case.
	 */
	private final TreeMap<String, TableSettings> tables = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

	/** The shipped definitions, read once. */
	public static synchronized ColumnCatalog getShipped() throws RequestException
	{
		// Synchronized, so concurrent first calls read the file once; a failed read leaves shipped
		// null and the next call tries again.
		if (shipped == null)
		{
			ColumnCatalog c = new ColumnCatalog();
			try (BufferedReader in = new BufferedReader(new InputStreamReader(
					ColumnCatalog.class.getResourceAsStream("jira-tables.txt"), StandardCharsets.UTF_8)))
			{
				TableSettings table = null;
				for (String line; (line = in.readLine()) != null;)
				{
					// A blank line gives one empty word and is skipped.
					String[] words = line.trim().split("\\s+");
					if (words[0].isEmpty() || words[0].startsWith("#"))
						continue;
					boolean isTable = words[0].equals("table");
					// A column line before any table line finds table null and fails the read.
					if (isTable)
						c.tables.put(words[1], table = new TableSettings(CATALOG, SCHEMA, words[1]));
					else
						table.columns.add(new FieldConfig(words[0], TYPES.get(words[1])));
					// Settings start at the third word for both kinds: after "table Name" or after
					// "Column type".
					for (int w = 2; w < words.length; w++)
					{
						// Splits at the first =, so a value may hold more; a word without = fails
						// the read.
						String key = words[w].substring(0, words[w].indexOf('=')), value = words[w].substring(words[w].indexOf('=') + 1);
						if (isTable)
							table.settings.put(key, value);
						else
							table.columns.get(table.columns.size() - 1).setAttribute(key, value);
					}
				}
			}
			catch (Exception ex)
			{
				throw new RequestException("ProviderCore", "Cannot read the table definitions: " + ex);
			}
			shipped = c;
		}
		return shipped;
	}

	/** Null when there is no such table. */
	public TableSettings getTable(String name)
	{
		// A null name gives null without reaching the map.
		return name == null ? null : tables.get(name);
	}

	/** The columns of the table; none when the table or its catalog or schema is unknown. */
	public ArrayList<FieldConfig> findColumns(String catalog, String schema, String table)
	{
		TableSettings t = getTable(table);
		// Catalog and schema must be the fixed ones, ignoring case.
		return t != null && TextUtils.equalsIgnoreCase(catalog, CATALOG) && TextUtils.equalsIgnoreCase(schema, SCHEMA)
				? t.getColumns() : new ArrayList<>();
	}
}
