/*
 * Builds a comma-separated list of column names from a FilterBuilder request, keeping local
 * columns and sourced columns without a reference; any other request type yields an empty string.
 */
package CalsaVan;

public class ColumnNameJoiner {

    public String joinNames(RequestContext request) throws ResolveException {
        StringBuffer cols = new StringBuffer(200);
        if (request instanceof FilterBuilder) {
            for (ColumnItem colField : ((FilterBuilder) request).getColumns()) {
                boolean useColumn = false;
                // Non-local columns without a source are skipped; for example, local column A and
                // unreferenced sourced column B give "A,B".
                if (colField.isLocal()) {
                    useColumn = true;
                } else if (colField.hasSource()) {
                    IssueFieldSource isf = (IssueFieldSource) colField.getSource();
                    if (isf == null || isf.getReference() == null) {
                        useColumn = true;
                    }
                }
                if (useColumn) {
                    if (cols.length() > 0)
                        cols.append(",");
                    cols.append(colField.getName());
                }
            }
        }
        return cols.toString();
    }
}
