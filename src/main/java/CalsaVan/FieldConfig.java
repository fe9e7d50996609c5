package CalsaVan;

import java.util.TreeMap;

/** A column of a table definition: its name, its java.sql.Types type and its attributes. */
public class FieldConfig
{
	private final String name;
	private final int dataType;
	private final TreeMap<String, String> attributes = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

	public FieldConfig(String name, int dataType)
	{
		this.name = name;
		this.dataType = dataType;
	}

	public String getName() { return name; }

	public int getDataType() { return dataType; }

	/** Null when the column has no such attribute. */
	public String getAttribute(String key) { return key == null ? null : attributes.get(key); }

	public void setAttribute(String key, String value) { attributes.put(key, value); }

	public boolean isAlwaysSelected() { return TextUtils.toBoolean(getAttribute("AlwaysSelected"), false); }
}
