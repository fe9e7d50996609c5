/*
 * Turns field metadata records into ColumnInfo entries appended to a column list owned by the
 * caller. configure must run first: it passes the existing columns through the naming rule, reads
 * UseSimpleNames, UseDisplayNames and IsCloudInstance, and fills the two skip tables. For each
 * field, inspectField decides whether it is skipped and isAccepted reports that decision through
 * the shared skipped flag. resolveField derives name, data type, filter operators and XPath
 * properties, and appends either one to two specialised columns for known custom types or one
 * generic column, so each call adds at least one column.
 */
package CalsaVan;

import java.util.ArrayList;
import java.util.Hashtable;

import CalsaVan.JiraConnector.FieldType;

/**
 * Maps Jira fields to columns
 */
public class JiraFieldMapper extends MetadataHandler {
   // system field types which are skipped
   private Hashtable<String, String> systemFieldIds = new Hashtable<String, String>();
   /**
    * Keyed by the lower-cased schema_system value; only the "worklog" entry is ever added.
    */
   private Hashtable<String, String> worklogFields = new Hashtable<String, String>();
   /**
    * Passed to TextUtils.makeUnique for every name this mapper resolves, beginning with the
    * existing columns in configure.
    */
   private ArrayList<String> lookupNames = new ArrayList<String>();
   /**
    * Kept by reference, so columns appended by resolveField appear in the caller's list, and
    * hasMatchingField sees earlier additions.
    */
   private ArrayList<ColumnInfo> fields;
   private boolean useSimpleNames;
   private boolean useDisplayNames;
   /**
    * Written by inspectField and read by isAccepted, so isAccepted answers only for the most
    * recently inspected field.
    */
   private boolean skipped;
   private boolean cloudInstance;

   public JiraFieldMapper(ArrayList<ColumnInfo> acolumns) {
      super(true, true);

      fields = acolumns;
   }

   @Override
   public void configure(ConnectionConfig config) throws RequestException {
      // register the names of the existing columns
      resolveAllNames();

      // When a property is missing, the fallbacks given to toBoolean apply: simple names off,
      // display names on, cloud off.
      useSimpleNames = TextUtils.toBoolean(config.getProperty("UseSimpleNames"), false);
      useDisplayNames = TextUtils.toBoolean(config.getProperty("UseDisplayNames"), true);
      cloudInstance = TextUtils.toBoolean(config.getProperty("IsCloudInstance"), false);

      // The tables are filled here, so inspectField gives wrong answers if called before
      // configure.
      initSystemFields();
      initWorklogFields();
   }

   @Override
   public void inspectField(ResolveContext aresctx) throws RequestException {
      // localize parameters
      String id = aresctx.get("id");
      String name = aresctx.get("name");
      String stype = TextUtils.orDefault(aresctx.get("schema_type"), "string");
      String scustom = aresctx.get("schema_system");
      boolean isCustom = TextUtils.toBoolean(aresctx.get("custom"), false);
      boolean hasProhibitedName = false;

      // Case is ignored by lower-casing, e.g. schema_system "WorkLog" still marks the field as a
      // work log.
      boolean isWorkLog = (!TextUtils.isEmpty(scustom) && !TextUtils.isEmpty(worklogFields.get(scustom.toLowerCase())));
      // Tested against schema_type, not the id; a field with schema_type "priority" counts as a
      // system field, and one without schema_type is tested as "string".
      boolean isSystem = !TextUtils.isEmpty(systemFieldIds.get(stype.toLowerCase()));

      // check for prohibited names
      if (!hasMatchingField(id) && !hasMatchingField(name)) {
    	  hasProhibitedName = false;
      }
      else {
    	  hasProhibitedName = true;
      }
      // Fields flagged custom are never skipped; other fields are skipped if any one of the three
      // tests hits.
      skipped = !isCustom && (isWorkLog || isSystem || hasProhibitedName);
	}

	@Override
	public boolean isAccepted() {
		return (!skipped);
	}

	@Override
	public void resolveField(ResolveContext aresctx) throws RequestException {
		// Empty unless the field is an option type; the generic column then stores it as an empty
		// property.
		String insertXPath = "";
		// Switched to "_" for option types, which changes every path built from it below.
		String relativeXPath = "/";
		String attributeXPath = "";
		// path of query only aggregate values
		String aggregateXPath = "";

		// localize parameters
		String id = aresctx.get("id");
		String name = aresctx.get("name");
		String stype = TextUtils.orDefault(aresctx.get("schema_type"), "string");
		String customid = aresctx.get("schema_customId");
		String operators = "";
		String scf = "";

		// Kept because name may be replaced by the id, while the tempo and epic checks compare
		// against the display name.
		String originalname = name;

		// With UseDisplayNames off, the id becomes the base name, e.g. a column called
		// "customfield_10010".
		boolean isUrlName = !useDisplayNames;

		if (isUrlName)
			name = id;

		// Decided from the id prefix, unlike inspectField, which uses the "custom" flag.
		boolean isCustom = id.startsWith("customfield_");

		if (isCustom) {
			// the last part of the custom type decides the field type
			String scustom = aresctx.get("schema_custom");
			// For "com.atlassian.jira.plugin.system.customfieldtypes:select" this yields "select".
			scf = lastSegment(scustom);

			FieldType ctype = JiraConnector.fieldTypeOf(scf);

			// check if our column will be part of a tempo plugin
			boolean istempo = scustom.contains("tempo");
			// istempo looks at the whole custom schema, isepic only at its last segment.
			boolean isepic = scf.contains("epic");

			// Overriding stype here affects both the standard-type check below and the final data
			// type mapping.
			if (TextUtils.sameText(scf, "datetime"))
				stype = "datetime";
			else
			if (TextUtils.sameText(scf, "datepicker"))
				stype = "date";

			boolean isStdSchemaType = isFieldType(stype);

			// For id customfield_10010 this sets insertXPath to "fields/customfield_10010", and
			// attributeXPath2 becomes "fields_customfield_10010".
			if ((ctype == FieldType.CASCADINGSELECT) || 
				(ctype == FieldType.MULTI_CHECKBOXES) ||
				(ctype == FieldType.MULTISELECT) ||
				(ctype == FieldType.SELECT) ||
				(ctype == FieldType.RADIO_BUTTONS) ||
				(ctype == FieldType.MULTI_USER_PICKER)  ||
				(ctype == FieldType.MULTI_GROUP_PICKER) ||
				(ctype == FieldType.JWM_CATEGORY))
			{
				// option fields use an underscore instead of a slash in the relative path
				insertXPath = "fields" + relativeXPath + id;

				relativeXPath = "_";
			}

			String attributeXPath2 = "fields" + relativeXPath + id;
			// When this list ends non-empty, its columns are added instead of the generic column.
			ArrayList<ColumnInfo> workingcolumns = new ArrayList<ColumnInfo>();

			// add specialized columns
			if (ctype == FieldType.PROJECT) {
				// add a column with project name and key
				ColumnInfo column = new ColumnInfo(name + "Key");

				// Only the key column is writable; the name column is marked read-only.
				column.setProperty("other:relativexpath", attributeXPath2 + "/key");	
				column.setProperty("AttributeXPath", attributeXPath2 + "/key");
				workingcolumns.add(column);

				column = new ColumnInfo(name + "Name");
				column.readOnly = true;
				column.setProperty("other:relativexpath", attributeXPath2 + "/name");
				column.setProperty("AttributeXPath", attributeXPath2 + "/name");
				workingcolumns.add(column);
			}
			else
			if (ctype == FieldType.USERPICKER) {
				ColumnInfo column = new ColumnInfo(name + "_Name");

				column.setProperty("other:relativexpath", attributeXPath2 + "/name");
				column.setProperty("AttributeXPath", attributeXPath2 + "/name");
				workingcolumns.add(column);

				column = new ColumnInfo(name + "_DisplayName");
				column.readOnly = true;
				column.setProperty("other:relativexpath", attributeXPath2 + "/displayName");
				column.setProperty("AttributeXPath", attributeXPath2 + "/displayName");
				workingcolumns.add(column);
			}
			else
			if (ctype == FieldType.MULTI_USER_PICKER) {
				// relativeXPath is "_" for this type, so the path reads e.g.
				// "fields_customfield_10010_name"; no AttributeXPath is set.
				ColumnInfo column = new ColumnInfo(name + "_Names");

				column.setProperty("other:relativexpath", attributeXPath2 + "_name");

				workingcolumns.add(column);

				// add display name separately
				column = new ColumnInfo(name + "_DisplayNames");

				column.readOnly = true;
				column.setProperty("other:relativexpath", attributeXPath2 + "_displayname");
				workingcolumns.add(column);
			}
			else
			if ((ctype == FieldType.SINGLE_GROUP_PICKER) ||
				(ctype == FieldType.VERSION_PICKER_SINGLE))
			{
				ColumnInfo column = new ColumnInfo(name);

				column.setProperty("other:relativexpath", attributeXPath2 + "/name");
				column.setProperty("AttributeXPath", attributeXPath2 + "/name");
				workingcolumns.add(column);
			}
			else
			if (istempo) {
				// tempo fields are split into a name and an id column
				ColumnInfo column = new ColumnInfo(name);

				// name itself is also changed, so names derived later from it use "Iteration".
				if (TextUtils.sameText(originalname, "Iteration Field")) {
					name = "Iteration";
					column.columnName = name;
				}

				if (cloudInstance) {
					// Cloud fields whose type contains "iteration" add nothing here and fall
					// through to the generic column.
					if (!scf.contains("iteration")) {
						// A field named "Account" yields a read-only "AccountName" column and a
						// writable "AccountId" column that carries the insert path.
						column.columnName = column.columnName + "Name";
						column.readOnly = true;
						column.setProperty("other:relativexpath", attributeXPath2 + "/value");
						column.setProperty("AttributeXPath", attributeXPath2 + "/value");

						workingcolumns.add(column);

						// a column for the id
						column = new ColumnInfo(name + "Id");
						column.setProperty("other:relativexpath", attributeXPath2 + "/id");
						column.setProperty("AttributeXPath", attributeXPath2 + "/id");
						column.setProperty("other:insertXPath", "fields/"+id);

						workingcolumns.add(column);
					}
				}
				else {
					// On server instances account fields get fixed names regardless of the field's
					// own name.
					if (scf.contains("account")) {
						column.columnName = "AccountName";
						column.readOnly = true;

						// "option2" typed values are read from their value, others from their
						// name.
						String urlname = TextUtils.sameText(stype, "option2") ? "/value" : "/name";

						column.setProperty("other:relativexpath", attributeXPath2 + urlname);
						column.setProperty("AttributeXPath", attributeXPath2 + urlname);
						workingcolumns.add(column);

						// a column for the id
						column = new ColumnInfo("AccountId");
						column.setProperty("other:relativexpath", attributeXPath2 + "/id");
						column.setProperty("AttributeXPath", attributeXPath2 + "/id");
						column.setProperty("other:insertXPath", "fields/"+id);
						workingcolumns.add(column);
					}
					else
					if (TextUtils.sameText(originalname, "Team")) {
						column.columnName = "TeamId";
						column.setProperty("other:relativexpath", attributeXPath2);
						workingcolumns.add(column);
					}
				}
			}
			else
			if (isepic) {
				ColumnInfo column = new ColumnInfo(name);

				if (TextUtils.sameText(originalname, "Epic Status")) {
					column.setProperty("other:relativexpath", attributeXPath2 + "/value");	
					column.setProperty("AttributeXPath", attributeXPath2 + "/value");	
				}
				else {
					column.setProperty("other:relativexpath", "fields" + relativeXPath + id);	
					column.setProperty("AttributeXPath", "fields" + relativeXPath + id);	
				}

				workingcolumns.add(column);
			}
			else {
				// This branch adds no working column, so the paths chosen here land on the generic
				// column.
				String scustomname = aresctx.get("schema_custom");

				// Labels and cascading selects keep attributeXPath empty.
				if (TextUtils.startsWith(scustomname, "com.atlassian.jira.plugin.system.customfieldtypes", false)) {
					// option lists are read from their value, version and group lists from their name
					attributeXPath = (ctype == FieldType.RADIO_BUTTONS ||
							ctype == FieldType.SELECT ||
							ctype == FieldType.MULTISELECT || 
							ctype == FieldType.MULTI_CHECKBOXES ||
							ctype == FieldType.JWM_CATEGORY) ? 
							("fields/" + id + "/value") :
							((ctype == FieldType.VERSION_PICKER_MULTIPLE || ctype == FieldType.MULTI_GROUP_PICKER) ?
							("fields/" + id + "/name") :
							((ctype == FieldType.LABELS || ctype == FieldType.CASCADINGSELECT) ? attributeXPath : ("fields/" + id)));
				}
				else {
					// Only non-plugin NONE or SPRINT fields with a non-standard schema type get an
					// aggregate path, e.g. "/fields/customfield_10020".
					if (((ctype == FieldType.NONE) || (ctype == FieldType.SPRINT)) && (!isStdSchemaType)) {
						aggregateXPath = "/" + attributeXPath2;
					}
				}
			}

			// Computed only for custom fields; other fields keep an empty operator list and are
			// never marked filterable.
			operators = supportedOperators(scf);

			if (workingcolumns.size() > 0) {
				stype = mapSchemaType(stype);

				// A schema_customId of "10010" gives the clause "cf[10010]".
				String cfclause = "cf[" + customid + "]";

				// add the columns to the final list
				for(ColumnInfo col : workingcolumns) {
					col.dataType = stype;
					// Each working column goes through resolveName separately, so two columns
					// cannot share a name.
					col.columnName = resolveName(col.columnName);

					if (!TextUtils.isEmpty(operators)) {
						col.filterable = true;

						// force the exec model for datetime columns
						if (TextUtils.sameText(col.dataType, "datetime"))
							col.setProperty("other:forceExecModel", "true");
					}

					col.setProperty("other:customFieldType", scf);
					col.setProperty("other:cfclause", cfclause);
					col.setProperty("other:urlname", id);

					if (!TextUtils.isEmpty(insertXPath))
						col.setProperty("other:insertXPath", insertXPath);

					col.setProperty("other:supportedoperators", operators);
					fields.add(col);
				}

				// Returning here keeps the generic column from being added as well.
				return;
			}
		}

		name = resolveName(name);

		ColumnInfo column = new ColumnInfo(name);

		column.dataType = mapSchemaType(stype);

		if (!TextUtils.isEmpty(operators)) {
			column.filterable = true;

			// force the exec model for datetime columns
			if (TextUtils.sameText(column.dataType, "datetime"))
				column.setProperty("other:forceExecModel", "true");
		}

		column.setProperty("other:supportedoperators", operators);

		column.setProperty("other:urlname", id);
		column.setProperty("other:relativexpath", "fields" + relativeXPath + id);
		// Set even when empty, unlike the working columns, which get it only when non-empty.
		column.setProperty("other:insertXPath", insertXPath);
		column.setProperty("AttributeXPath", attributeXPath);
		column.setProperty("other:aggregate", aggregateXPath);
		column.setProperty("other:customFieldType", scf);

		// Without a custom id, the generic column carries no cfclause property.
		if (!TextUtils.isEmpty(customid)) {
			column.setProperty("other:cfclause", "cf[" + customid  + "]");
		}

		fields.add(column); 
	}

	// last part of a colon separated type
	private String lastSegment(String type) {
		// A type without colons comes back whole as its only segment.
		String[] parts = TextUtils.split(type, true, ':');

		return parts[parts.length-1];
	}

	/**
	 * Accepts the types mapSchemaType recognises plus "string", comparing through
	 * TextUtils.sameText.
	 */
	private boolean isFieldType(String astype) {
		String[] ltypes = {"integer", "int", "decimal", "double", "float", "number", "date", "datetime", "string"};

		for(int idx = 0; idx < ltypes.length; idx++) {
			if (TextUtils.sameText(astype, ltypes[idx]))
				return true;
		}

		return false;
	}

	/**
	 * Anything unrecognised becomes "string", e.g. "number" maps to "decimal" but "array" maps to
	 * "string".
	 */
	private String mapSchemaType(String jiratype) {
		if (TextUtils.sameText(jiratype, "integer") || TextUtils.sameText(jiratype, "int"))
			return "integer";
		else
		if (TextUtils.sameText(jiratype, "decimal") ||
			TextUtils.sameText(jiratype, "double") ||
			TextUtils.sameText(jiratype, "float") ||
			TextUtils.sameText(jiratype, "number"))
		{
			return "decimal";
		}
		else
		if (TextUtils.sameText(jiratype, "date"))
			return "date";
		else
		if (TextUtils.sameText(jiratype, "datetime"))
			return "datetime";
		else
			return "string";
	}

	/**
	 * Order matters: "datepicker" also contains "picker" but is caught by the first test, so it
	 * gets the comparison operators.
	 */
	private String supportedOperators(String scf) {
		if (TextUtils.sameText(scf, "datetime") || TextUtils.sameText(scf, "datepicker") || TextUtils.sameText(scf, "number"))
			return "=,!=,>,>=,<,<=,IS,IS NOT,IN,NOT IN";
		else
		if (scf.contains("picker") ||
			scf.contains("select") ||
			TextUtils.sameText(scf, "radiobuttons") ||
			TextUtils.sameText(scf, "multicheckboxes") ||
			TextUtils.sameText(scf, "labels") ||
			TextUtils.sameText(scf, "float"))
		{
			return "=,!=,IS,IS NOT,IN,NOT IN";
		}
		else
		if (TextUtils.sameText(scf, "textfield") || TextUtils.sameText(scf, "textarea"))
			return "LIKE,NOT LIKE,IS,IS NOT";
		else
		if (TextUtils.sameText(scf, "project"))
			return "=,!=,IS,IS NOT,IN,NOT IN";
		else
		if (TextUtils.sameText(scf, "gh-sprint"))
			return "IS,IS NOT";
		else
		if (scf.contains("epic"))
			return "=,!=,IS,IS NOT,IN,NOT IN";
		else
			return "";
	}

	/**
	 * Keys are schema types compared lower-cased in inspectField; the value only needs to be
	 * non-empty to count as present.
	 */
	private void initSystemFields() {
		// initialize system fields
		systemFieldIds.put("issuetype", "1");
		systemFieldIds.put("project", "1");
		systemFieldIds.put("resolution", "1");
		systemFieldIds.put("watches", "1");
		systemFieldIds.put("priority", "1");
		systemFieldIds.put("assignee", "1");
		systemFieldIds.put("status", "1");
		systemFieldIds.put("timetracking", "1");
		systemFieldIds.put("attachment", "1");
		systemFieldIds.put("progress", "1");
		systemFieldIds.put("votes", "1");
		systemFieldIds.put("comments-page", "1");
		systemFieldIds.put("user", "1");
		systemFieldIds.put("securitylevel", "1");
	}

	private void initWorklogFields() {
		worklogFields.put("worklog", "1");
	}

	private boolean hasMatchingField(String name) {
		for(ColumnInfo col : fields) {
			boolean found = false;
			Hashtable<String, String> props = col.getProperties();

			// A field matches a column through either its url name or its stored column id.
			String pathid = props.get("other:urlname");
			String colid = props.get("jiracolumnid");

			if (TextUtils.sameText(name, pathid) || TextUtils.sameText(name, colid)) {
				// overridable columns do not count
				found = !col.overridable;
			}

			// Overridable columns never count as a match, so those names stay usable by new
			// fields.
			if (found) return true;
		}

		return false;
	}

	// resolve a unique column name
	private String resolveName(String columnname) {
		// Simple-name conversion happens before the uniqueness check, so uniqueness is judged on
		// the converted name.
		if (useSimpleNames)
			columnname = TextUtils.toSimpleName(columnname);

		return TextUtils.makeUnique(lookupNames, columnname, true);
	}

	/**
	 * Existing columns get the same simple-name and uniqueness treatment as columns added later.
	 */
	private void resolveAllNames() {
		for (ColumnInfo col : fields) {
			col.setName(resolveName(col.getName()));
		}
	}
}
