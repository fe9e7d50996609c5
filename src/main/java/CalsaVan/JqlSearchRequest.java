package CalsaVan;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The query builder: build() picks the REST path of the table and operation from
 * JiraEndpointRegistry, fills its {placeholders} from the field list, and keeps the other fields
 * as fieldValues.
 */
public class JqlSearchRequest
{
	private static final Pattern PLACEHOLDER = Pattern.compile("\\{(\\w+)\\}");
	public boolean isCloud;
	/** The path template build() picked, with its placeholders. */
	private String endpointPath;
	public ArrayList<FieldValue> fieldValues = new ArrayList<>();
	private RequestContext request;
	private ColumnList<ColumnItem> fieldList;
	private String path;
	/** The user's time zone, for the dates of a search. */
	String timeZone;
	private boolean notifyUsers = true, defaultOrder = true;

	/** A column of the table and the value given for it. */
	public class FieldValue
	{
		public FieldConfig fieldDef;
		public String value;
	}

	public void setRequestContext(RequestContext request) { this.request = request; }

	public RequestContext getRequestContext() { return request; }

	/** The fields to build from; without them, the columns the request gives. */
	public void setFieldList(ColumnList<ColumnItem> fields) { fieldList = fields; }

	public void setTimeZone(String timeZone) { this.timeZone = timeZone; }

	/** When false, updates ask the server not to notify users. */
	public void setNotifyUsers(boolean notifyUsers) { this.notifyUsers = notifyUsers; }

	/** When true, a search whose JQL has no ORDER BY is ordered by key. */
	public void setDefaultOrder(boolean defaultOrder) { this.defaultOrder = defaultOrder; }

	public String getPath() { return path; }

	/** True when the path is an issue search. */
	public boolean getIssueSearch() { return endpointPath != null && endpointPath.startsWith("search"); }

	/**
	 * Of the table's paths for the operation, takes the one that uses the most placeholders among
	 * those whose placeholders all have values (the first on a tie).
	 */
	public void build() throws RequestException
	{
		String table = request.getTableName();
		QueryRequest query = request.getQuery();
		OperationType op = query == null || query.isEmpty() ? OperationType.SELECT : query.getStatement().getCommand().getOperation();
		JiraEndpointRegistry registry = new JiraEndpointRegistry();
		registry.buildEndpoints(isCloud, false, false);
		Hashtable<OperationType, String[]> byOperation = registry.endpoints.get(table.toLowerCase());
		if (byOperation == null || byOperation.get(op) == null)
			throw ProviderErrors.create("", "Table {0} does not support {1}.", table, op);

		TreeMap<String, String> values = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
		for (ColumnItem item : fieldList != null ? fieldList : request.getColumns())
		{
			FilterValues fv = new FilterValues();
			QueryUtils.readFilterValues((IssueFieldSource)item.getSource(), fv);
			values.put(item.getName(), fv.firstValue);
		}
		if (!TextUtils.isEmpty(values.get("jql")) && defaultOrder && !values.get("jql").toLowerCase().contains("order by"))
			values.put("jql", values.get("jql") + " ORDER BY key");

		endpointPath = null;
		int best = -1;
		for (String candidate : byOperation.get(op))
		{
			int used = 0;
			for (Matcher m = PLACEHOLDER.matcher(candidate); m.find() && used >= 0;)
				used = TextUtils.isEmpty(values.get(m.group(1))) ? -1 : used + 1;
			if (used > best)
			{
				best = used;
				endpointPath = candidate;
			}
		}
		if (endpointPath == null)
			throw ProviderErrors.create("", "Table {0} needs the values of one of its paths: {1}.", table, String.join(", ", byOperation.get(op)));

		StringBuffer filled = new StringBuffer();
		Matcher m = PLACEHOLDER.matcher(endpointPath);
		while (m.find())
		{
			m.appendReplacement(filled, Matcher.quoteReplacement(TextUtils.urlEncode(values.get(m.group(1)))));
			values.remove(m.group(1));
		}
		m.appendTail(filled);
		if (!notifyUsers && op == OperationType.UPDATE)
			filled.append(filled.indexOf("?") < 0 ? "?" : "&").append("notifyUsers=false");
		path = filled.toString();

		fieldValues = new ArrayList<>();
		TableSettings schema = QueryUtils.getTableSettings(request, table, false);
		for (String name : values.keySet())
		{
			FieldValue v = new FieldValue();
			v.fieldDef = schema == null ? null : schema.getColumn(name);
			v.value = values.get(name);
			if (v.fieldDef != null)
				fieldValues.add(v);
		}
	}
}
