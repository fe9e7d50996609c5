package CalsaVan;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Base of a writer that sends rows through the connector. After configure, prepare builds the
 * call of the request itself and write sends the rows; the session hands each row of an answer to
 * onRecord, or an empty row to onSuccess when the answer has none. The payload, xpath and file
 * name builders are the connector's, under the names the writers use.
 */
public class BulkRequestBase extends JiraConnector {
    /** The connector's options, request, query builder and response reader. */
    protected ResolveContext settings;
    protected RequestContext session;
    protected JqlSearchRequest request;
    protected JsonResponseReader statement;
    /** Which batch column gives each column: the statement's parameters. */
    protected ParameterList mappings;
    protected String url;
    protected String operation;
    protected String repeatElementXPath;
    protected boolean prepared;
    protected final OperationSettings opSettings = new OperationSettings();
    protected final ArrayList<ResolveContext> results = new ArrayList<>();
    protected final ArrayList<ResolveContext> successes = new ArrayList<>();

    @Override
    public void configure(RequestContext r) throws RequestException {
        super.configure(r);
        // The connector's fields are copied only here: these stay null before configure and do not
        // follow later reassignment.
        settings = options;
        session = context;
        request = queryBuilder;
        statement = responseReader;
        // The statement's parameters tell which batch column feeds each column; the configured
        // query must have a statement.
        mappings = query.getStatement().getParameters();
    }

    /**
     * Empty at this level, as are write, onRecord and onSuccess.
     */
    public void prepare() throws ResolveException {
    }

    public void write(InputRows rows) throws ResolveException {
    }

    public void onRecord(ResolveContext rec) throws ResolveException {
    }

    public void onSuccess(ResolveContext rec) throws ResolveException {
    }

    /**
     * The helpers below only forward to the connector's methods under the names the writers use.
     */
    protected String getFileName() throws RequestException {
        return resolveName();
    }

    protected void collectFieldTypes(ColumnList<ColumnItem> data, String projId, Hashtable projectKeys) throws RequestException {
        resolveProjectKeys(data, projId, projectKeys);
    }

    protected String buildPostData(ArrayList<JqlSearchRequest.FieldValue> fields, String opName, boolean update,
            boolean batchUpdate, RequestContext request, Hashtable projKeys) throws RequestException {
        return buildPayload(fields, opName, update, batchUpdate, request, projKeys);
    }

    protected String buildRowPostData(ArrayList<JqlSearchRequest.FieldValue> fields, String opName, boolean update,
            RequestContext request) throws RequestException {
        return buildUpdate(fields, opName, update, request);
    }

    protected ArrayList<String> buildBulkPostData(InputRows rows) throws RequestException {
        return buildBatches(rows);
    }

    protected String buildRepeatXPath(Boolean isAudit, boolean updateOp, String xpath) throws RequestException {
        return resolveXPath(isAudit, updateOp, xpath);
    }
}
