/*
 * Wraps an int; parseValue reads decimal text via Integer.parseInt, throwing NumberFormatException
 * on malformed or out-of-range input.
 */
package CalsaVan;

public class IntValue {
    int value;

    public IntValue(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static int parseValue(String value) throws NumberFormatException {
        return Integer.parseInt(value);
    }
}
