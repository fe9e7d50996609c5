/*
 * Sends rows as REST POST requests. prepare builds the URL and post data, plus extra settings for
 * the attachment and role-actor tables. write then posts Issues to the issue/bulk endpoint in bulk
 * bodies and posts every other table one row at a time, rebuilding the request from each row's
 * values. Results arrive through the onRecord and onSuccess callbacks from session.execute, which
 * collect them into results and successes.
 */
package CalsaVan;

import java.util.Hashtable;

/**
 * Posts rows through the REST API; issues are sent to the bulk endpoint.
 */
public class JiraBulkIssueRequest extends BulkRequestBase {

    /**
     * Set by prepare for role-actor tables; it makes onRecord keep a single record with the
     * highest id instead of every record.
     */
    private boolean roleActorsFetched = false;

    public JiraBulkIssueRequest() {}

    @Override
    public void prepare() throws ResolveException {

        if (TextUtils.equalsText(tableName, "Attachments")) {
            operation = "UPLOAD";
            // Attachment file fields are first taken from the input columns here; write replaces
            // them for each row.
            addFileFields();
            settings.setValue("filename", getFileName());
        }

        JqlSearchRequest searchRequest = (JqlSearchRequest) request;
        // This map is filled with field types only for the Issues table; other tables pass it to
        // buildPostData empty.
        Hashtable requestType = new Hashtable<>();
        if (TextUtils.equalsText(tableName, "Issues")) {
            collectFieldTypes(searchRequest.getRequestContext().getColumns(), null, requestType);
        }

        request.build();
        url = baseUrl + request.getPath();

        settings.setValue("postdata", buildPostData(searchRequest.fieldValues, tableName, false, false,
                session, requestType));

        if (TextUtils.isOneOf(new String[] {"RoleActors", "ProjectRoleActors"}, tableName, true)) {
            repeatElementXPath = buildRepeatXPath(false, false, null);
            roleActorsFetched = true;
        }

        prepared = true;
    }

    @Override
    public void write(InputRows rows) throws ResolveException {

        if (TextUtils.equalsText(tableName, "Issues")) {
            // Cloud instances use version 3 of the API by swapping "rest/api/2" in the base URL,
            // so ".../rest/api/2/" becomes ".../rest/api/3/issue/bulk".
            if (TextUtils.toBoolean(settings.getValue("IsCloudInstance"), false)) {
                url = TextUtils.replace(baseUrl, "rest/api/2", "rest/api/3") + "issue/bulk";
            } else {
                url = baseUrl + "issue/bulk";
            }
            settings.setValue("requesttype", "post");
            settings.setValue("repeatelementxpath", "/json/issues");

            settings.setValue("url", url);

            // Each body returned by buildBulkPostData is posted by a separate execute call that
            // uses the same URL and settings.
            for (String postData : buildBulkPostData(rows)) {
                settings.setValue("postdata", postData);
                session.execute(statement, settings, this);
            }

        } else {
            // Maps the input columns to field configs: mapFields[i] is the input column that is
            // read, and mapTypes[i].getName() is the key that is sent.
            FieldMapper converter = new FieldMapper(rows, context.getTableInfo().getDefinition().getFields(),
                    context.getTableInfo().getColumnNames(), context.getTableInfo().getSchema(), mappings);
            String[] mapFields = converter.fieldNames;
            FieldConfig[] mapTypes = converter.fieldConfigs;
    
            settings.setValue("requesttype", "post");
    
            while (rows.next()) {
                ColumnList qfList = new ColumnList<>();
                // An upload takes its file fields from its own row only.
                if (TextUtils.equalsText(tableName, "Attachments")) {
                    for (String field : new String[] {"Name", "FilePath", "ContentEncoded"})
                        settings.remove(field);
                }
    
                for (int i = 0; i < mapFields.length; i++) {
                    // Columns with no value in the current row are left out of the request rather
                    // than sent empty.
                    if (rows.hasValue(rows.findColumn(mapFields[i]))) {
                        String key = mapTypes[i].getName();
                        String value = rows.getValue(rows.findColumn(mapFields[i]));
    
                        ColumnField qf = new ColumnField(key, new IssueFieldSource(new TypedValue(ValueType.STRING, value)));
                        qfList.add(qf);

                        if (TextUtils.equalsText(tableName, "Attachments")) {
                            if (TextUtils.equalsText(key, "Name") ||
                                    TextUtils.equalsText(key, "FilePath") ||
                                    TextUtils.equalsText(key, "ContentEncoded")) {
                                settings.setValue(key, value);
                            }
                        }
                    }
                }

                ((JqlSearchRequest) request).setFieldList(qfList);
                request.build();

                // The upload settings are refreshed for every row because each row may name a
                // different file and issue.
                if (TextUtils.equalsText(tableName, "Attachments")) {
                    settings.setValue("filename", getFileName());

                    opSettings.setOperation("UPLOAD");
                    opSettings.setUrl(baseUrl + request.getPath());
                    session.setAttribute("OpSettings", opSettings);
                }
    
                // Every row reuses the repeat path set in prepare and takes its URL from the
                // request path that was just built.
                settings.setValue("repeatelementxpath", repeatElementXPath);
                settings.setValue("url", baseUrl + request.getPath());
    
                settings.setValue("postdata", buildRowPostData(((JqlSearchRequest) request).fieldValues, tableName, false, session));
                session.execute(statement, settings, this);
    
            }
        }
        statement = null;
    }

    @Override
    public void onRecord(ResolveContext rec) throws ResolveException {
        // Role actors: keep only the entry with the highest id
        if (roleActorsFetched && results.size() > 0) {
            // Ids are parsed as longs, so a missing or non-numeric id throws
            // NumberFormatException; the first record goes in through the add below.
            Long id1 = Long.parseLong(results.get(0).getField("id"));
            Long id2 = Long.parseLong(rec.getField("id"));
            if (id2 > id1) {
                results.set(0, rec);
            }
            return;
        }
        results.add(rec);

    }

    /**
     * Each successful record is marked with Success set to "true" before it is collected.
     */
    @Override
    public void onSuccess(ResolveContext rec) throws ResolveException {
        rec.setField("Success", "true");
        successes.add(rec);
    }

    /**
     * Copies the Name, FilePath and ContentEncoded input columns into settings under the same
     * names.
     */
    private void addFileFields() throws ResolveException {
        String fieldName;
        for (ColumnItem inputField : context.getInput().getColumns()) {
            fieldName = inputField.getName();

            if (TextUtils.equalsText(fieldName, "Name") ||
                    TextUtils.equalsText(fieldName, "FilePath") ||
                    TextUtils.equalsText(fieldName, "ContentEncoded")) {
                String value = inputField.getSource().getValue().asString("");
                settings.setValue(fieldName, value);
            }
        }
    }
}
