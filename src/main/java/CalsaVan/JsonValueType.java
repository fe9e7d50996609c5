package CalsaVan;

/** Kinds of value that JsonBuilder writes at a path; OBJECT and JSON take JSON text as it is. */
public class JsonValueType
{
	/**
	 * Int codes 0 to 4; JsonType inherits these same values.
	 */
	public static final int STRING = 0, NUMBER = 1, BOOLEAN = 2, OBJECT = 3, JSON = 4;
}
