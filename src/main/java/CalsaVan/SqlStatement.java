package CalsaVan;

/** Kinds of statement; they are the values of OperationType. */
public class SqlStatement
{
	public static class Type
	{
		/**
		 * SELECT is the same constant as OperationType.SELECT, so the two compare equal with ==.
		 */
		public static final OperationType SELECT = OperationType.SELECT;
	}
}
