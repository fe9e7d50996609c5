package CalsaVan;

import java.util.ArrayList;

/**
 * Pairs the columns of the rows to write with their definitions in the table: BatchColumns on
 * the table's fields, the statement's columns and its parameters (the mappings).
 */
public class FieldMapper extends BatchColumns {
    public final String[] fieldNames = names;
    public final FieldConfig[] fieldConfigs = columns;

    public FieldMapper(InputRows rows, ArrayList<FieldConfig> fields, ColumnList<ColumnItem> columnNames,
            TableSettings schema, ParameterList mappings) throws RequestException {
        super(rows, schema.getTableName(), columnNames, mappings, fields);
    }
}
