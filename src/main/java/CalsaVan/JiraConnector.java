/*
 * Connects the generic REST provider to a Jira instance. configure builds baseUrl from the url
 * option, or from the cloud API gateway when OAuth 2.0 is on, and then appends a table-specific
 * API path. It also gives the JQL builder the user's timezone. prepareSettings copies table
 * defaults into options. buildPayload and buildBatches turn column values into JSON bodies for
 * single writes and for bulk issue creation. resolveXPath and addMappings tell the response reader
 * where rows, paging values and columns sit. The methods share the inherited options, baseUrl,
 * queryBuilder, tableName and tableSchema fields, and cast queryBuilder to the JqlSearchRequest
 * that initHelpers creates.
 */
package CalsaVan;

import java.sql.Types;
import java.util.ArrayList;
import java.util.Hashtable;

import CalsaVan.JqlSearchRequest.FieldValue;

public class JiraConnector extends RestProviderBase 
{
	/** 
	 * Returns the columns of the table that are always selected or enabled by the given option.
	 */	
	public static ColumnList<ColumnItem> selectColumns(ColumnCatalog catalog, TableSettings baseSettings, String userOptions) throws Exception
	{
		// A catalog column is kept when it is always selected, or when its attribute named by
		// userOptions reads as true. A missing or unreadable attribute counts as false. Each kept
		// column's name is used for both ColumnField arguments.
		ColumnList<ColumnItem> out = new ColumnList<ColumnItem>();
		
		for (FieldConfig c : catalog.findColumns(baseSettings.getCatalog(), baseSettings.getSchema(), baseSettings.getTableName()))
		{
			String name = c.getName();

			if (c.isAlwaysSelected() || TextUtils.toBoolean(c.getAttribute(userOptions), false)) 
				out.add(new ColumnField(name, name));
		}
		return out;
	}
	
	/** Settings of the current table. */
	protected TableSettings baseSettings;
		
	/** True when IsCloudInstance is set. */
	public boolean cloudInstance;

	/** Whether the user has selected OAuth 2.0 for an operation */
	protected boolean oauthEnabled;


	@Override
	public void configure(RequestContext r) throws RequestException 
	{
		errorPaths = new String[] {"/json/message", "/json/errorMessages/*", "/json/errors/*", "/json/errors/elementErrors/*/errors/*"};
		errorCollectionPaths = new String[] {"/json/errors"};
		
		super.configure(r);
						
		/** Username and password are sent as an encoded API key. */
		if (!TextUtils.isEmpty(options.get("user")) && !TextUtils.isEmpty(options.get("password"))) 
			options.set("api_key", TextUtils.encodeBase64(options.get("user") + ":" + options.get("password")));
		
		// Both conditions are needed. For example, authscheme AUTO with OAuthVersion 1.0 leaves
		// oauthEnabled false, and OAuthVersion 2.0 with any other authscheme does too.
		oauthEnabled = (TextUtils.equalsIgnoreCase(options.get("authscheme"), "OAUTH") 
						|| TextUtils.equalsIgnoreCase(options.get("authscheme"), "AUTO"))
						&& TextUtils.equalsIgnoreCase(options.get("OAuthVersion"), "2.0");
		
		cloudInstance = TextUtils.toBoolean(options.get("IsCloudInstance"), false);

		/** OAuth 2.0 is only supported on cloud instances. */
		if (!cloudInstance && oauthEnabled)
		{
			throw new RequestException("ProviderCore", "You are trying to connect to Jira Server using OAuth 2.0. Please set OAuthVersion to 1.0."); 
		}

		
		/**
		 * The OAuth operations themselves use the configured URL instead of the cloud API gateway.
		 */
		String operationName = r.getParameter("operationName");
		// These three operations get or refresh the token itself, so they must not go through the
		// gateway, which needs a cloud id resolved with that token.
		boolean authHandler =  TextUtils.equalsIgnoreCase(operationName, "GetOAuthAccessToken") 
							|| TextUtils.equalsIgnoreCase(operationName, "GetOAuthAuthorizationURL")
							|| TextUtils.equalsIgnoreCase(operationName, "RefreshOAuthAccessToken");
		
		// With OAuth 2.0 on and a normal operation, the base becomes the gateway prefix plus the
		// cloud id looked up with the token option. Otherwise the url option is used unchanged. At
		// this point it still has no API path.
		baseUrl = oauthEnabled && !authHandler 
				? "https://api.atlassian.com/ex/jira/" + CloudSiteResolver.getCloudId(r, options, options.get("token"))  
				: options.get("url");
		

		/** The query builder needs the user's timezone. */
		if (query != null && !query.isEmpty() && queryBuilder != null)
			((JqlSearchRequest)queryBuilder).setTimeZone(resolveTimezone(context, options, baseUrl));

		/** Append the REST API path of the table to the url. */
		baseUrl += apiPathFor(tableName);
		// The table name and the full API base are published in options. For example, url U and
		// table Sprints give BaseApiUrl U + "/rest/agile/1.0/".
		options.set("TableName", tableName);
		options.set("BaseApiUrl", baseUrl);
	}
	
	@Override
	public void initHelpers() throws RequestException
	{
		// Other methods cast queryBuilder to JqlSearchRequest, so the builder created here must
		// stay of that type.
		responseReader = new JsonResponseReader();
		requestWriter = new JsonRequestWriter();
		queryBuilder = new JqlSearchRequest();
	}
		
	@Override
	public void prepareSettings() throws RequestException
	{
		super.prepareSettings();
		
		// Each of the settings copied below is filled from the table settings only when the user
		// left that option empty, so explicit options always win.
		baseSettings = QueryUtils.getTableSettings(context, tableName, true);

		if (TextUtils.isEmpty(options.get("RepeatElement")) && !TextUtils.isEmpty(baseSettings.get("RepeatElement")))
			options.set("RepeatElement", baseSettings.get("RepeatElement"));
		if (TextUtils.isEmpty(options.get("SubRepeatElement")) && !TextUtils.isEmpty(baseSettings.get("SubRepeatElement")))
			options.set("SubRepeatElement", baseSettings.get("SubRepeatElement"));

		if (TextUtils.isEmpty(options.get("IsSearch")) && !TextUtils.isEmpty(baseSettings.get("IsSearch")))
			options.set("IsSearch", baseSettings.get("IsSearch"));
		
		if (TextUtils.isEmpty(options.get("CloudXPath")) && !TextUtils.isEmpty(baseSettings.get("CloudXPath")))
			options.set("CloudXPath", baseSettings.get("CloudXPath"));
		if (TextUtils.isEmpty(options.get("XPath")) && !TextUtils.isEmpty(baseSettings.get("XPath")))
			options.set("XPath", baseSettings.get("XPath"));

		// Without a query builder, the builder flags cannot be set, so the base URL is also left
		// alone.
		if (queryBuilder == null)
			return;

		setBaseUrl();
	}

	/**
	 * Rebuilds baseUrl from the plain url option and the table API path, without the OAuth gateway
	 * prefix that configure may choose. It then pushes the cloud flag, notifyUsers and
	 * UseDefaultOrderBy into the builder. The last two default to true when missing.
	 */
	private void setBaseUrl() throws RequestException
	{
		baseUrl = options.get("url") + apiPathFor(tableName);				
		cloudInstance = TextUtils.toBoolean(options.get("IsCloudInstance"), false); /* Enables cloud specific behaviors */
		((JqlSearchRequest)queryBuilder).isCloud = cloudInstance;
		((JqlSearchRequest)queryBuilder).setNotifyUsers(TextUtils.toBoolean(options.get("notifyUsers"), true)); /* Whether users are notified of changes. */
		((JqlSearchRequest)queryBuilder).setDefaultOrder(TextUtils.toBoolean(options.get("UseDefaultOrderBy"), true));  /* Whether the default order by is used. */		
	}
	
	@Override
	protected void registerTypes()
	{
		super.registerTypes();
		if (responseReader != null)
		{
			// Only the ProjectRoles and IssueCustomFields tables get dedicated SELECT readers.
			// Every other table keeps what super.registerTypes registered.
			if (TextUtils.equalsIgnoreCase(tableName, "ProjectRoles"))
			{
				responseReader.registerReader(ProjectRolesReader.class, SqlStatement.Type.SELECT); 
			}
			else if (TextUtils.equalsIgnoreCase(tableName, "IssueCustomFields"))
			{
				responseReader.registerReader(IssueCustomFieldsReader.class, SqlStatement.Type.SELECT);
			}
		}
	}
	
	/**
	 * A single-row write. batchUpdate is false, so the cloud document conversion is skipped.
	 * projKeys is null, so ProjectName values are sent unchanged.
	 */
	public String buildUpdate(ArrayList<FieldValue> fields, String opName, boolean update, RequestContext request) throws RequestException
	{
		return buildPayload(fields, opName, update, false, request, null);
	}
		
	/**
	 * Walks the fields in order and writes each value at a path under /JSON/. The path comes from
	 * insertXPath, else relativexpath, else the XPath form of the column name. The JSON shape is
	 * chosen by custom field type or by opName special cases. The FieldValue objects are modified
	 * in place for ProjectName and SubTask, and a readonly column aborts the whole payload.
	 */
	public String buildPayload(ArrayList<FieldValue> fields, String opName, boolean update, boolean batchUpdate, RequestContext request, Hashtable projKeys) throws RequestException
	{
		JsonBuilder payload = new JsonBuilder();
		
		for (int f=0;f < fields.size();f++)
		{
			FieldValue v = fields.get(f);
			// ProjectName values are replaced by the ProjectKey that was looked up for them; a name
			// with no key found is sent as it is.
			if (projKeys != null && TextUtils.equalsIgnoreCase(v.fieldDef.getName(), "ProjectName") && projKeys.containsKey(v.value))
			{
				// Both the column and the value are swapped, so the readonly check and the path
				// below use the ProjectKey column's attributes.
				v.fieldDef = tableSchema.getColumn("ProjectKey");
				v.value = projKeys.get(v.value).toString();
			}
			if (TextUtils.toBoolean(v.fieldDef.getAttribute("other:readonly"), false))
			{
				throw ProviderErrors.create("", "Column {0} is readonly.", v.fieldDef.getName());
			}

			// For example, an empty insertXPath with relativexpath fields/summary gives the path
			// /JSON/fields/summary.
			String relPath = TextUtils.isEmpty(v.fieldDef.getAttribute("other:insertXPath")) ? v.fieldDef.getAttribute("other:relativexpath") : v.fieldDef.getAttribute("other:insertXPath");
			if (TextUtils.isEmpty(relPath))
				relPath = TextUtils.toXPathName(v.fieldDef.getName());										
			relPath = "/JSON/" + relPath;

			/** Cloud issue text fields are sent as documents. */
			if (batchUpdate && cloudInstance && TextUtils.equalsIgnoreCase(tableName, "Issues"))
			{
				if (TextUtils.equalsIgnoreCase(v.fieldDef.getName(), "Description")
						|| TextUtils.equalsIgnoreCase(v.fieldDef.getName(), "Environment"))
				{
					// The document is written under fields/<name> in place of the plain value.
					addDocField(payload, v.fieldDef.getName().toLowerCase(), v.value);
					continue;
				}
				else
				{
					if (TextUtils.equalsIgnoreCase(v.fieldDef.getAttribute("other:customFieldType"), "textarea"))
					{
						addDocField(payload, v.fieldDef.getAttribute("other:urlname"), v.value);
						continue;
					}
				}
			}

			int fType = v.fieldDef.getDataType();
			String type = v.fieldDef.getAttribute("other:customFieldType");

			// NONE covers columns with no custom type and any type string fieldTypeOf does not
			// recognise. Such columns fall through to the generic handling below.
			FieldType t = fieldTypeOf(type);
			if (t != FieldType.NONE)
			{	
				// An empty value writes an explicit JSON null. Otherwise the whole value becomes
				// the name of the first array element, for example relPath[0]/name, and is written
				// by the generic step below.
				if(t==FieldType.MULTI_GROUP_PICKER || t==FieldType.MULTI_USER_PICKER)
				{
					if (TextUtils.isEmpty(v.value))
					{
						payload.set(relPath, null, JsonValueType.STRING);
						continue;
					}
					else
					{
						relPath += "[0]/name";

					}
				}
				else if (t == FieldType.SPRINT)
				{
					// Sprint values are not finished here. They fall through and are typed as
					// integers by the generic write.
					fType = Types.INTEGER;  					
				}
				else if (t == FieldType.MULTISELECT || t == FieldType.MULTI_CHECKBOXES)
				{
					if (TextUtils.isEmpty(v.value))
					{
						payload.set(relPath, null, JsonValueType.STRING);
						continue;
					}
					else
					{
						// Each comma-separated part becomes the value of one array element. For
						// example, a,b gives relPath[0]/value = a and relPath[1]/value = b.
						String[] parts = TextUtils.split(v.value, true, ",");
						String field = "";
						for (int i=0; i < parts.length; i++)
						{
							field = relPath + "[" + i + "]/value";
							payload.set(field, parts[i], QueryUtils.toJsonType(fType, JsonValueType.STRING));
						}
					}
					continue;
				}
				else if (t == FieldType.CASCADINGSELECT)
				{
					if (TextUtils.isEmpty(v.value))
					{
						payload.set(relPath, null, JsonValueType.STRING);
						continue;
					}
					else
					{
						// The value is written as parent->child. For example, Hardware->Disk sets
						// relPath/value to Hardware and relPath/child/value to Disk. A value with
						// no -> sets only the parent, and ->Disk throws because the parent part is
						// empty.
						String[] parts = TextUtils.split(v.value, false, "->");
						if (parts.length > 0 && TextUtils.isEmpty(parts[0]))
						{
							throw ProviderErrors.create("", "No parent option selected for column '{0}'", v.fieldDef.getName());
						}
						payload.set(relPath + "/value", parts[0], QueryUtils.toJsonType(fType, JsonValueType.STRING));

						if (parts.length > 1 && !TextUtils.isEmpty(parts[1]))
							payload.set(relPath + "/child/value", parts[1], QueryUtils.toJsonType(fType, JsonValueType.STRING));
						continue;
					}

				}
				else if (t == FieldType.LABELS)
				{
					// Comma parts are written as plain array items. An empty value sends a
					// one-element array holding an empty string instead of null.
					if (!TextUtils.isEmpty(v.value))
					{
						String[] parts = TextUtils.split(v.value, true, ",");
						String field = "";
						for (int i=0; i < parts.length; i++)
						{
							field = relPath + "[" + i + "]";
							payload.set(field, parts[i], QueryUtils.toJsonType(fType, JsonValueType.STRING));
						}
					}
					else
					{
						payload.set(relPath + "[0]", "", JsonValueType.STRING);
					}
					continue;
				}
				else if (t == FieldType.RADIO_BUTTONS || t == FieldType.SELECT || t == FieldType.JWM_CATEGORY)
				{
					// A non-empty value is nested under /value and then written by the generic
					// step below. An empty value is sent as null.
					if (TextUtils.isEmpty(v.value))
					{
						payload.set(relPath, null, JsonValueType.STRING);
						continue;
					}
					else
						relPath += "/value";
				}
			}
			else
			{
				// For issues, a column with an insertField attribute is written under
				// /JSON/update/<insertField>[0] with the aggregate JSON type, and its relPath is
				// ignored.
				if (!TextUtils.isEmpty(v.fieldDef.getAttribute("other:insertField")) && TextUtils.equalsIgnoreCase("issues", opName))
				{
					String field = "/JSON/update/";
					String childField = v.fieldDef.getAttribute("other:insertField");
					payload.set(field + childField + "[0]", v.value, QueryUtils.toJsonTypeByName("aggregate", JsonValueType.STRING));
					continue;
				}
				else if (TextUtils.equalsIgnoreCase("Issues", opName) && TextUtils.equalsIgnoreCase(v.fieldDef.getName(), "Labels"))
				{
					String[] parts = TextUtils.split(v.value, true, ",");
					String field = "";
					if (parts != null)
					{
						for (int i=0; i < parts.length; i++)
						{
							field = relPath + "[" + i + "]";
							payload.set(field, parts[i], QueryUtils.toJsonType(fType, JsonValueType.STRING));
						}
					}
					continue;
				}
				else if (TextUtils.equalsIgnoreCase("IssueTypes", opName) && TextUtils.equalsIgnoreCase(v.fieldDef.getName(), "SubTask"))
				{
					// SubTask is sent only on create when the value is true, and then as the text
					// subtask. On update, or when the value is false, nothing is written for it.
					if (!update && TextUtils.toBoolean(v.value, false))
					{							
						v.value ="subtask";
						payload.set(relPath, v.value, JsonValueType.STRING);
					}
					continue;
				}
			}
			
			// The JSON type follows the column's SQL type, with STRING as the default. On Issues
			// the parentid column is forced to a string whatever its column type.
			int jsonType = QueryUtils.toJsonType(fType, JsonValueType.STRING);
			if (TextUtils.equalsIgnoreCase(tableName, "Issues") && TextUtils.equalsIgnoreCase(v.fieldDef.getName(), "parentid"))
				jsonType = JsonValueType.STRING;
			/** If an aggregate field we want to convert to JSON. */
			if (!TextUtils.isEmpty(v.fieldDef.getAttribute("other:aggregate")))
			{
				jsonType = JsonValueType.JSON;
				// When the column has a custom type, the value stays raw JSON only if it is
				// wrapped in {} or [] and parses. Input such as abc or {bad falls back to the
				// column type. Aggregate columns with no custom type are always sent as JSON.
				if (!TextUtils.isEmpty(type))
				{									
					JsonReader json = new JsonReader(request);
					if ((TextUtils.startsWith(v.value, "{", true)
							&& TextUtils.endsWith(v.value, "}", true))								
							|| (TextUtils.startsWith(v.value, "[", true)
							&& TextUtils.endsWith(v.value, "]", true))) 
					{
						try 
						{
							json.parse(v.value);
						} 
						catch (RequestException ex) 
						{
							jsonType = QueryUtils.toJsonType(fType, JsonValueType.STRING);
						}
					}
					else
						jsonType = QueryUtils.toJsonType(fType, JsonValueType.STRING);
				}
			}			
			// The Users Products value is split on commas into a string array, and the computed
			// jsonType is ignored.
			if (TextUtils.equalsIgnoreCase(opName, "Users") && TextUtils.equalsIgnoreCase(v.fieldDef.getName(), "Products"))
			{
				String[] parts = TextUtils.splitValues(v.value, ",");
				for (int i=0; i < parts.length; i++)
				{
					payload.set(relPath + "[" + i + "]", parts[i], JsonValueType.STRING);
				}
			}
			else
				payload.set(relPath, v.value, jsonType);
		}
		
		// This table's body is nested as the first element of an options array instead of being
		// sent bare.
		if (TextUtils.equalsIgnoreCase(tableName, "IssueCustomFieldOptions"))
		{
			JsonBuilder wrapper = new JsonBuilder();
			wrapper.set("/json/options[0]", payload.toString(), JsonValueType.OBJECT);
			return wrapper.toString();
		}
		return payload.toString();
	}
	
	/**
	 * Returns the timezone from the connection cache, then from the Timezone option. Only when
	 * both are empty does it call the myself endpoint with a copy of the options. The result is
	 * cached per connection, so later calls on the same connection skip the request.
	 */
	private static String resolveTimezone(RequestContext request, ResolveContext config, String baseAddress) throws RequestException
	{		
		String timezone = TextUtils.coalesce((String)QueryUtils.getCached(QueryUtils.getConnectionCache(request), "Timezone"), config.get("Timezone"));
		
		if (!TextUtils.isEmpty(timezone))
			return timezone;
		
		ResolveContext myself = request.newOptions();
		
		TextUtils.copyOptions(config, myself, false);
		
		// ask the myself endpoint for the user's timezone
		OperationSettings op = new OperationSettings();
		
		// baseAddress must be the site root. configure passes baseUrl before the table API path is
		// appended, so the full path is written out here.
		op.setUrl(baseAddress + "/rest/api/2/myself");
		op.setMethod("get");
		op.setXPath("/json");
		
		request.setAttribute("OpSettings", op);
		
		JsonResponseReader reader = new JsonResponseReader();
		 
		// The response row's Timezone value is used only when exactly one row comes back.
		ResolveContext[] users = request.execute(reader, myself);
		
		
		/* Falls back to America/New_York when the timezone cannot be read. */
		timezone = users.length == 1 && !TextUtils.isEmpty(users[0].get("Timezone")) ? users[0].get("Timezone") : "America/New_York";
		
		QueryUtils.putCached(QueryUtils.getConnectionCache(request), "Timezone", timezone);
		
		return timezone;
	}
		

	/** Agile tables use the agile API, all other tables the core REST API. */
	private String apiPathFor(String table)
	{
		// For example, Sprints gives /rest/agile/1.0/ and Issues gives /rest/api/2/. The trailing
		// slash lets callers append resource names directly.
		String path = "/rest/";
		
		if (TextUtils.equalsIgnoreCase(table, "Boards") 
				|| TextUtils.equalsIgnoreCase(table, "Sprints") 
				|| TextUtils.equalsIgnoreCase(table, "SprintIssues")
				|| TextUtils.equalsIgnoreCase(table, "BoardIssues") 
				|| TextUtils.equalsIgnoreCase(table, "BoardSprints")
				|| TextUtils.equalsIgnoreCase(table, "BoardConfiguration")
				|| TextUtils.equalsIgnoreCase(table, "Epics") )
		{
			path += "agile/1.0/";
		}
		else
			path += "api/2/";
		
		return path;
	}
	
	/**
	 * Builds bulk-create payloads of up to 50 issues each.
	 */
	protected ArrayList<String> buildBatches(BatchData batches) throws RequestException 
	{
		// Each row becomes one entry under issueUpdates, built by buildPayload in batch mode, and
		// a new builder starts every 50 rows. For example, 120 rows produce three bodies holding
		// 50, 50 and 20 issues.
		ArrayList<String> createBatches = new ArrayList<String>();
		
		JsonBuilder payload = new JsonBuilder();
		
		BatchColumns columnInfo = new BatchColumns(batches, query.getStatement().getTable().getName(), query.getStatement().getColumnList(), query.getStatement().getParameters(), metadata);
		
		String[] columns = columnInfo.names;
		FieldConfig[] columnDefs = columnInfo.columns;
		
		Hashtable projectKeys = new Hashtable();

		int issue = 0;
		while(batches.next())
		{
			ArrayList<FieldValue> values = new ArrayList<FieldValue>();
			String projectName = null;
			for (int c=0;c < columns.length;c++)
			{
				FieldValue v = ((JqlSearchRequest)queryBuilder).new FieldValue();
				
				// Columns absent from the row or holding null are left out of the body, not sent
				// as null.
				if (!batches.hasValue(batches.indexOf(columns[c])) || batches.getValue(batches.indexOf(columns[c])) == null) 
					continue;
				
				if (TextUtils.equalsIgnoreCase(tableName, "Issues") && TextUtils.equalsIgnoreCase(columnDefs[c].getName(), "ProjectName"))
				{
					projectName = batches.getValue(batches.indexOf(columns[c]));
				}
				
				v.value = batches.getValue(batches.indexOf(columns[c]));
				v.fieldDef = columnDefs[c];
				
				values.add(v);				
			}
			// Look up the key of each project name once.
			if (!TextUtils.isEmpty(projectName) && !projectKeys.containsKey(projectName))
			{
				// When the lookup finds no key, the name is not stored, so the next row with the
				// same name repeats the lookup.
				resolveProjectKeys(null, projectName, projectKeys);
			}	
			
			String batchBody = buildPayload(values, tableName, false, true, context, projectKeys);
			
			// The index restarts at 0 for each new builder, so every body numbers its issues from
			// zero.
			payload.set("/JSON/issueUpdates[" + issue + "]", batchBody, JsonValueType.OBJECT);
			
			issue++;
			if (issue == 50)
			{
				issue = 0;
				createBatches.add(payload.toString());
				payload = new JsonBuilder();
			}
		}
		// The final partial batch is added only when it holds at least one issue. No rows means an
		// empty list.
		if (issue!=0)
			createBatches.add(payload.toString());
		
		return createBatches;
	}
	
	/**
	 * Looks up the key of a project by its name and stores it in projectKeys.
	 */
	protected void resolveProjectKeys(ColumnList<ColumnItem> data, String projId, Hashtable projectKeys) throws RequestException
	{
		// When data is given, the first filter value of its ProjectName item replaces projId. With
		// no name at all, no request is made.
		String projectName = projId;
		if (data != null)
		{
			for (ColumnItem item : data)
			{
				if (!TextUtils.equalsIgnoreCase(item.getName(), "ProjectName")) continue;
	
				FilterValues fv = new FilterValues();
				QueryUtils.readFilterValues((IssueFieldSource)item.getSource(), fv);
	            projectName = fv.firstValue;
	            break;
			}
		}
		if (TextUtils.isEmpty(projectName))
			return;
		
		ResolveContext myself = context.newOptions();
		
		TextUtils.copyOptions(options, myself, false); 
		
		JsonResponseReader reader = new JsonResponseReader();
		 	 
		// baseUrl already ends with the API path and a slash, so the search URL reads, for
		// example, base + "project/search?query=My%20Project".
		myself.set("url", baseUrl + "project/search?query=" + TextUtils.urlEncode(projectName));

		myself.set("requesttype", "get");
		myself.set("repeatelementxpath", "/json/values");
		ResolveContext[] projects = context.execute(reader, myself);
		String proKey = null;
		// The name match ignores case and the first match wins. When nothing matches, the map is
		// left unchanged, and an existing entry is never overwritten.
		for (ResolveContext project : projects)
		{
			if (TextUtils.equalsIgnoreCase(projectName, project.get("name")))
			{
				proKey = project.get("key");

				break;
			}
		}
	    if (projects.length < 1 || TextUtils.isEmpty(proKey))
	    {
	       return;
	    }
	    else if (!projectKeys.containsKey(projectName))
	    	projectKeys.put(projectName, proKey);
	}
	
	/**
	 * Writes a minimal document: type doc, version 1, and one paragraph holding one text node with
	 * the raw value.
	 */
	private void addDocField(JsonBuilder payload, String fieldName, String fieldValue) throws RequestException {
		payload.set("/JSON/fields/" + fieldName + "/type", "doc", JsonValueType.STRING);
		payload.set("/JSON/fields/" + fieldName + "/version", "1", JsonValueType.NUMBER);
		payload.set("/JSON/fields/" + fieldName + "/content[0]/type", "paragraph", JsonValueType.STRING);
		payload.set("/JSON/fields/" + fieldName + "/content[0]/content[0]/type", "text", JsonValueType.STRING);
		payload.set("/JSON/fields/" + fieldName + "/content[0]/content[0]/text", fieldValue, JsonValueType.STRING);
	}
	
	protected String resolveName() throws RequestException 
	{
		/* An explicit name is used before the file name. */
		if (!TextUtils.isEmpty(options.get("Name")))
			return options.get("name");
		
		String documentPath = options.get("FilePath");
		
		// A missing FilePath is reported only when no Name was given either.
		if (TextUtils.isEmpty(documentPath))
			throw ProviderErrors.create("500", "Column '{0}' or '{1}' is required.", "FilePath", "Name");
		
		try 
		{
			documentPath = TextUtils.getFileName(documentPath);
			
		} catch (Exception x) { /* Falls back to the path as given. */ }
		return documentPath;
	}
	
	/** 
	 * Returns the xpath of the rows in a response.
	 */
	protected String resolveXPath(Boolean isAudit, boolean updateOp, String xpath) throws RequestException 
	{
		// The lookup order is: the explicit xpath, then /json/issues for issue searches and
		// updates, then /json for audit, then CloudXPath on cloud, then XPath, and finally /json.
		if (!TextUtils.isEmpty(xpath))
			return xpath;
		
		/**
		 * Issue searches and updates read from the issues array.
		 */
		if (((JqlSearchRequest)queryBuilder).getIssueSearch() || updateOp) 
			return "/json/issues";
		
		if (isAudit) 
			return "/json";
	
		// If we are on cloud. Select the CloudXPath if it exists. 
		// Otherwise check to see if we have an explicit XPath set. 
		if (cloudInstance && !TextUtils.isEmpty(options.get("CloudXPath")))
		{
			return options.get("CloudXPath");
		}
		else if (!TextUtils.isEmpty(options.get("XPath")))
			return options.get("XPath");
		
		return "/json";
	}
	
	/** Maps the paging values and the columns to their xpaths. */
	protected void addMappings(String xpath) throws RequestException
	{	
		// Total and last-page markers are read from the top of every response. Only the start and
		// size field names differ between Audit and the other tables.
		RestProviderBase.addMapping(options, "__total", "/json/total");
		RestProviderBase.addMapping(options, "__isLast", "/json/isLast");
		/* Audit pages with offset and limit. */
		if (TextUtils.equalsIgnoreCase(tableName, "Audit"))
		{
			RestProviderBase.addMapping(options, "__startat", "/json/offset");
			RestProviderBase.addMapping(options, "__maxresults", "/json/limit");
		}
		else
		{
			RestProviderBase.addMapping(options, "__startat", "/json/startAt");
			RestProviderBase.addMapping(options, "__maxresults", "/json/maxResults");
		}

		// Comments, changelogs, worklogs and attachments are nested inside each issue. Their own
		// totals are read from the nested collection, for example
		// /json/issues/fields/comment/total.
		String childTable = null;

		if (TextUtils.equalsIgnoreCase(tableName, "comments"))
		{
			childTable = "/json/issues/fields/comment/";
		}
		else if (TextUtils.equalsIgnoreCase(tableName, "issuechangelogs"))
		{
			childTable = "/json/issues/changelog/";
		}
		else if (TextUtils.equalsIgnoreCase(tableName, "worklogs"))
		{
			childTable = "/json/issues/fields/worklog/";
		}
		else if (TextUtils.equalsIgnoreCase(tableName, "attachments"))
		{
			childTable = "/json/issues/fields/attachment/";
		}
	
		if (childTable != null)
		{
			RestProviderBase.addMapping(options, "tableTotal", childTable + "total");
			RestProviderBase.addMapping(options, "tableMax", childTable + "maxResults");
		}
		// On the issues table, custom fields without an xpath get no mapping. This is the same
		// test getUnknownCustomFields uses to collect them.
		for (FieldConfig c : tableSchema.getColumns()) 
		{
			// Issue custom fields without an xpath are not mapped.
			if (TextUtils.equalsIgnoreCase(tableName, "issues") && !isCustomFieldWithoutXPath(c))
				addColumnMapping(c, xpath);
			 else if (!TextUtils.equalsIgnoreCase(tableName, "issues"))
				 addColumnMapping(c, xpath);
		}
	}
	
	private boolean isCustomFieldWithoutXPath(FieldConfig c)
	{		
		// All three conditions must hold. The aggregate test checks for null, so an empty but
		// present aggregate attribute still disqualifies the column.
		return !TextUtils.isEmpty(c.getAttribute("other:customFieldType")) && c.getAttribute("other:aggregate") == null && TextUtils.isEmpty(c.getAttribute("AttributeXPath"));
	}


	protected Hashtable getUnknownCustomFields() throws RequestException
	{
		// The map is cached in the session under a fixed key, so it is built from tableSchema only
		// on the first call in a session. Keys are relativexpath with / replaced by _, and that
		// key is also the descriptor's name.
		Hashtable columns = (Hashtable)(QueryUtils.getCached(QueryUtils.getSessionCache(context), "unKnownCustomFields"));
		if (columns == null)
		{
			columns = new Hashtable();
			for (FieldConfig c : tableSchema.getColumns()) 
			{
				if (isCustomFieldWithoutXPath(c))
				{
					String key = TextUtils.replace(c.getAttribute("other:relativexpath"), "/", "_");
					
					JiraConnector.FieldDescriptor field = new FieldDescriptor(c.getName(), c.getAttribute("other:customFieldType"), key);

					field.setAliases(new String[] {field.getName(), field.getName() + "_name", field.getName() + "_value" } );

					String updateNames = field.getName() + "_{0}_name";					
					String valueNames = field.getName() + "_{0}_value";
					
					String[] orderedNames;

					// For example, fields_customfield_10010 strips to 10010, which has no
					// underscore, and gets the two plain patterns. fields_customfield_10010_value
					// strips to 10010_value and gets fields_customfield_10010_{0}_value first.
					if (field.getName().replace("fields_customfield_", "").indexOf('_') > -1)
					{
						int ix = field.getName().lastIndexOf('_');
						String preSuffix = field.getName().substring(0, ix) + "_{0}_" + field.getName().substring(ix + 1);
						orderedNames = new String[] { preSuffix, updateNames, valueNames };
					}
					else
						orderedNames = new String[] { updateNames, valueNames };

					field.setValueNames(new String[] { field.getName() + "_value", field.getName() + "_child_value" } );
					field.setUpdateNames(orderedNames); 
					columns.put(key, field);
				}
			}
			
			QueryUtils.putCached(QueryUtils.getSessionCache(context), "unKnownCustomFields", columns);
		}
		return columns;
	}

	
	/**
	 * Columns with neither a relative nor an absolute xpath get no mapping. A non-empty
	 * AttributeXPath replaces relativexpath under the root. For example, root /json/issues with
	 * fields/summary maps to /json/issues/fields/summary.
	 */
	private void addColumnMapping(FieldConfig c, String itemRoot) throws RequestException 
	{
		/** 
		 * Relative xpaths are rooted at itemRoot, absolute xpaths are used as they are.
		 */
		String relativePath = c.getAttribute("other:relativexpath");

		if (!TextUtils.isEmpty(relativePath)) 
		{					
			String name = c.getName();
			
			RestProviderBase.addMapping(options, name, itemRoot + "/" + TextUtils.coalesce(c.getAttribute("AttributeXPath"), relativePath));
		}
		else if (!TextUtils.isEmpty(c.getAttribute("other:absolutexpath")))
		{
			RestProviderBase.addMapping(options, c.getName(), c.getAttribute("other:absolutexpath"));
		}
	}
	
		
	/**
	 * Custom field kinds that buildPayload branches on. NONE means the value gets the generic
	 * handling.
	 */
	public static enum FieldType 
	{
		NONE,
		CASCADINGSELECT,
		DATEPICKER,
		DATETIME,
		FLOAT,
		SINGLE_GROUP_PICKER,
		IMPORTID,
		LABELS,
		MULTI_CHECKBOXES,
		MULTI_GROUP_PICKER,
		MULTISELECT,
		MULTI_USER_PICKER,
		PROJECT,
		RADIO_BUTTONS,
		READONLYFIELD,
		SELECT,
		SPRINT,
		TEXTAREA,
		TEXTFIELD,
		URL,
		USERPICKER,
		VERSION_PICKER_SINGLE,
		VERSION_PICKER_MULTIPLE,
		JWM_CATEGORY 
	};
	
	public class FieldDescriptor
	{
		public String label;
		public String name;		
		public FieldType type;
		private String[] valueNames;
		private String[] updateNames;
		private String[] aliases;
		
		public String getName() { return name; }
		
		public String[] getValueNames() { return valueNames; }
		public void setValueNames(String[] value) { valueNames = value; } 

		public String[] getUpdateNames() { return updateNames; }
		public void setUpdateNames(String[] value) { updateNames = value; } 
		
		public String[] getAliases() { return aliases; }
		public void setAliases(String[] value) { aliases = value; } 
		
		/**
		 * The label parameter comes first and the name comes third. getUnknownCustomFields passes
		 * the column name as the label and the derived key as the name.
		 */
		public FieldDescriptor(String label, String type, String name)
		{
			this.type = fieldTypeOf(type);
			this.name = name;
			this.label = label;
		}
	}
	
	/**
	 * Matches the whole string, ignoring case. For example, MultiSelect gives MULTISELECT and
	 * gh-sprint gives SPRINT, while null or any unlisted string gives NONE.
	 */
	public static FieldType fieldTypeOf(String name)
	{
		if (name == null) return FieldType.NONE;
		
		name = name.toLowerCase();
		
		if (name.equals("labels"))
			return FieldType.LABELS;
		else if (name.equals("gh-sprint"))
			return FieldType.SPRINT;
		else if (name.equals("project"))
			return FieldType.PROJECT;
		else if (name.equals("multigrouppicker")) 
			return FieldType.MULTI_GROUP_PICKER;
		else if (name.equals("multiuserpicker")) 
			return FieldType.MULTI_USER_PICKER;
		else if (name.equals("userpicker"))
			return FieldType.USERPICKER;		
		else if (name.equals("grouppicker"))
			return FieldType.SINGLE_GROUP_PICKER;
		else if (name.equals("select"))
			return FieldType.SELECT;		
		else if (name.equals("multiselect"))
			return FieldType.MULTISELECT;		
		else if (name.equals("multicheckboxes"))
			return FieldType.MULTI_CHECKBOXES;		    
		else if (name.equals("cascadingselect"))
			return FieldType.CASCADINGSELECT;			
		else if (name.equals("radiobuttons"))
			return FieldType.RADIO_BUTTONS;			
		else if (name.equals("datetime"))
			return FieldType.DATETIME;						
		else if (name.equals("textarea"))
			return FieldType.TEXTAREA;						
		else if (name.equals("float"))
			return FieldType.FLOAT;						
		else if (name.equals("version"))
			return FieldType.VERSION_PICKER_SINGLE;						
		else if (name.equals("multiversion"))
			return FieldType.VERSION_PICKER_MULTIPLE;						
		else if (name.equals("jwm-category"))
			return FieldType.JWM_CATEGORY;						
		return FieldType.NONE;
	}
}
