package CalsaVan;

import java.sql.Types;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

/** Helpers of the provider: table definitions, JSON types of columns, caches, filter values. */
public class QueryUtils
{
	/**
	 * Keyed by url|user|token. Only this class reaches the map and it never removes an entry, so
	 * there is one cache per distinct connection for the life of the class.
	 */
	private static final ConcurrentHashMap<String, HashMap<String, Object>> CONNECTIONS = new ConcurrentHashMap<>();

	/** The shipped definition of the table; a missing table gives null, or an error when required. */
	public static TableSettings getTableSettings(RequestContext request, String table, boolean required) throws RequestException
	{
		// The request is not read; the table comes only from the shipped catalog.
		TableSettings settings = ColumnCatalog.getShipped().getTable(table);
		if (settings == null && required)
			throw ProviderErrors.create("", "Table {0} was not found.", table);
		return settings;
	}

	/** Numeric columns are JSON numbers, boolean columns JSON booleans, others the default. */
	public static int toJsonType(int sqlType, int defaultType)
	{
		switch (sqlType)
		{
			// Only these six SQL types map to NUMBER; any other numeric type, such as NUMERIC or
			// REAL, gets defaultType.
			case Types.INTEGER: case Types.BIGINT: case Types.SMALLINT: case Types.DOUBLE: case Types.DECIMAL: case Types.FLOAT:
				return JsonValueType.NUMBER;
			// BIT counts as a boolean here, not a number.
			case Types.BOOLEAN: case Types.BIT:
				return JsonValueType.BOOLEAN;
			default:
				return defaultType;
		}
	}

	/** "aggregate" is raw JSON; others the default. */
	public static int toJsonTypeByName(String typeName, int defaultType)
	{
		return TextUtils.equalsIgnoreCase(typeName, "aggregate") ? JsonValueType.JSON : defaultType;
	}

	/** One cache for each connection: the same url, user and token. */
	public static HashMap<String, Object> getConnectionCache(RequestContext request)
	{
		ResolveContext o = request.getOptions();
		// A missing option appears as "null" in the key: url "u", no user and token "t" give
		// "u|null|t".
		return CONNECTIONS.computeIfAbsent(o.get("url") + "|" + o.get("user") + "|" + o.get("token"), k -> new HashMap<>());
	}

	/** One cache for each request session. */
	@SuppressWarnings("unchecked")
	public static HashMap<String, Object> getSessionCache(RequestContext request)
	{
		// Made on first use and kept as an attribute, so every later call on the same request gets
		// the same map.
		if (request.getAttribute("SessionCache") == null)
			request.setAttribute("SessionCache", new HashMap<String, Object>());
		return (HashMap<String, Object>)request.getAttribute("SessionCache");
	}

	public static Object getCached(HashMap<String, Object> cache, String key)
	{
		return cache.get(key);
	}

	public static void putCached(HashMap<String, Object> cache, String key, Object value)
	{
		cache.put(key, value);
	}

	public static void readFilterValues(IssueFieldSource source, FilterValues values)
	{
		// A source without a value leaves firstValue null; no other field of values is touched.
		values.firstValue = source.getValue() == null ? null : source.getValue().asString(null);
	}
}
