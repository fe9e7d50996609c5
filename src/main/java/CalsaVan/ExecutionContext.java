package CalsaVan;

import java.util.HashSet;

/**
 * The state of a running query that its execution components read.
 */
interface ExecutionContext {

    ConnectionSettings getSettings();

    CollationRules getCollationRules(boolean sensitive);

    StringComparer getComparer(boolean sensitive);

    boolean isUseRsbTime();

    boolean isWriteFlag();

    void setWriteFlag(boolean writeFlag);

    TreeHandler getTreeHandler();

    TableHandler getTableHandler();

    boolean isCaseInsensitive();

    QueryOwner getOwner();

    ParameterList getParameters();

    int getFlags();

    ResultSetInfo getResultSet();

    TableSource getCurrentTable();

    ExpressionFactory getExpressionFactory();

    ProcessorFactory getProcessorFactory();

    HashSet<TableSource> getChangedSet();

    void setChangedSet(HashSet<TableSource> changedSet);

    QueryConnection getConnection();

    Parameter getParameter(String name) throws Exception;
}
