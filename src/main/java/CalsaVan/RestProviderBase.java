package CalsaVan;

/**
 * Base of a REST data provider. configure reads the request (options, table, query) and then
 * runs the hooks initHelpers, prepareSettings and registerTypes; run reads the table's rows.
 */
public class RestProviderBase
{
	/** Options starting with this name map a column (the rest of the name) to its xpath. */
	public static final String MAPPING = "mapping:";

	protected RequestContext context;
	protected ResolveContext options;
	protected String tableName;
	protected QueryRequest query;
	protected String baseUrl;
	/** Where the answer of a failed call holds its messages. */
	protected String[] errorPaths = {"/json/errorMessages/*"}, errorCollectionPaths = {};
	protected JsonResponseReader responseReader;
	protected JsonRequestWriter requestWriter;
	protected JqlSearchRequest queryBuilder;
	protected ColumnCatalog metadata;
	protected TableSettings tableSchema;

	public void configure(RequestContext r) throws RequestException
	{
		// Set before initHelpers so the hooks can read the request.
		context = r;
		options = r.getOptions();
		tableName = r.getTableName();
		query = r.getQuery();
		initHelpers();
		// The builder gets the request only after initHelpers made it.
		if (queryBuilder != null)
			queryBuilder.setRequestContext(r);
		if (responseReader != null)
		{
			// The arrays are handed over by reference: changing their elements later reaches the
			// reader, assigning new arrays to the fields does not.
			responseReader.errorPaths = errorPaths;
			responseReader.errorCollectionPaths = errorCollectionPaths;
			if (requestWriter != null)
				responseReader.writer = requestWriter;
		}
		// Runs after the helpers are wired. An unknown table leaves tableSchema null, as required
		// is false.
		prepareSettings();
		registerTypes();
	}

	/** Where a provider makes its response reader, request writer and query builder. */
	public void initHelpers() throws RequestException
	{
	}

	public void prepareSettings() throws RequestException
	{
		metadata = ColumnCatalog.getShipped();
		tableSchema = QueryUtils.getTableSettings(context, tableName, false);
		// Null without a "url" option, and run then sends "null" followed by the path.
		baseUrl = options.get("url");
	}

	protected void registerTypes()
	{
	}

	/** The xpath of the rows in a response: the one given, else the whole answer. */
	protected String resolveXPath(Boolean isAudit, boolean updateOp, String xpath) throws RequestException
	{
		return TextUtils.coalesce(xpath, "/json");
	}

	/** Maps the columns to their xpaths under the rows' xpath. */
	protected void addMappings(String xpath) throws RequestException
	{
	}

	public static void addMapping(ResolveContext options, String name, String xpath)
	{
		options.set(MAPPING + name, xpath);
	}

	/**
	 * Reads the rows of the table: sends the query builder's path and reads the answer at
	 * resolveXPath with the mappings of addMappings and the readers registerTypes registered.
	 */
	public ResolveContext[] run() throws RequestException
	{
		// queryBuilder must exist here, although configure allows it to be null.
		queryBuilder.build();
		// The Audit check ignores case; the RepeatElement option may be absent.
		String xpath = resolveXPath(TextUtils.equalsIgnoreCase(tableName, "Audit"), false, options.get("RepeatElement"));
		addMappings(xpath);
		ResolveContext call = context.newOptions();
		// Copied first so the three settings below override any option of the same name.
		TextUtils.copyOptions(options, call, true);
		call.set("url", baseUrl + queryBuilder.getPath());
		call.set("requesttype", "get");
		call.set("repeatelementxpath", xpath);
		return context.execute(responseReader, call);
	}
}
