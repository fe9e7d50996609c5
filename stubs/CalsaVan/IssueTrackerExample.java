/*
 * Runs the local server with one user and two projects, prints the Projects rows, then prints the
 * POST path and body built for an Issues insert.
 */
package CalsaVan;

/**
 * The README's example: starts the issue tracker stand-in, reads the Projects table and builds
 * the body that inserts an issue.
 */
public class IssueTrackerExample
{
	static JiraConnector connect(IssueTrackerServer server, String table, OperationType op, ColumnField... values) throws Exception
	{
		ResolveContext options = new ResolveContext();
		options.set("url", server.url);
		options.set("user", "ann");
		options.set("password", "secret");
		RequestContext request = new RequestContext(options, table, new QueryRequest(new ParsedStatement(op, new SelectQuery(new TableSource(null, table, null)))));
		request.getColumns().addAll(java.util.List.of(values));
		JiraConnector connector = new JiraConnector();
		connector.configure(request);
		return connector;
	}

	static ColumnField value(String column, String value)
	{
		return new ColumnField(column, new IssueFieldSource(new TypedValue(ValueType.STRING, value)));
	}

	public static void main(String[] args) throws Exception
	{
		try (IssueTrackerServer server = new IssueTrackerServer())
		{
			server.addUser("ann", "secret", "Europe/Berlin");
			server.addProject("10000", "DEMO", "Demo");
			server.addProject("10001", "OPS", "Operations");
			for (ResolveContext row : connect(server, "Projects", OperationType.SELECT).run())
				System.out.println(row);

			JiraConnector issues = connect(server, "Issues", OperationType.INSERT, value("Summary", "Try it"), value("Labels", "a,b"), value("Severity", "High"));
			issues.queryBuilder.build();
			System.out.println("POST " + issues.baseUrl + issues.queryBuilder.getPath());
			System.out.println(issues.buildUpdate(issues.queryBuilder.fieldValues, "Issues", false, issues.context));
		}
	}
}
