/*
 * Presents a criteria expression as a schema column: the expression is bound when the node is
 * built, and the node describes itself as a single boolean column.
 */
package CalsaVan;

import java.sql.Types;

/*
 * Schema node that wraps a CriteriaExpression.
 */
public abstract class ExpressionNode extends SchemaNodeBase implements ColumnNode, SchemaNode {
	CriteriaExpression expression;
	
	public ExpressionNode(String name, SchemaNode parent, CriteriaExpression expression) {
		super(name, parent);
		bindExpression(expression);
		this.expression = expression;
	}
	
	public CriteriaExpression getExpression() {
		return expression;
	}

	@Override
	protected ColumnInfo createColumnInfo(int colWidth, int colCount) {
		String nameProp = getName();
		if (nameProp == null)
			nameProp = "";
		// The name fills both the label and the column name; a null name becomes "" and the type
		// passed is Types.BOOLEAN.
		return new BasicColumnInfo(colWidth, "", "", nameProp, nameProp, getCatalogName(), getSchemaName(), Types.BOOLEAN, 0, 1, 0, 0,
				false, false, false, true, true, false, false, null, null, null);
	}
}
