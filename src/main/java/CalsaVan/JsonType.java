package CalsaVan;

/**
 * The JSON value types under the name the operations use; the constants are JsonValueType's.
 */
public class JsonType extends JsonValueType {
}
