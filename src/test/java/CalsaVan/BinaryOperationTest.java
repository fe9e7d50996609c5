/*
 * Checks BinaryOperation on pairs of text operands with flags 0 and 1. It covers numeric results,
 * text results, pattern matching and the handling of booleans and empty text, along with the
 * "#Error!" text that is returned instead of an exception when the operands do not fit the code.
 */
package CalsaVan;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class BinaryOperationTest {
    /** The first operand is the node on the right, as the operation's code takes it. */
    private static Object eval(int op, int flags, String first, String second) throws FormulaException {
        return new BinaryOperation(op, new RowValueNode(1, 0), new RowValueNode(0, 0), flags)
                .evaluate(new String[] { first, second });
    }

    @Test
    void numbersGiveTheNumericResult() throws FormulaException {
        // The two arrays run in parallel, so results[i] is the value expected for codes[i] with
        // operands 7 and 2; code 31, for example, must give 14.0. Double and Integer results are
        // told apart, because assertEquals compares boxed types.
        int[] codes = { 31, 32, 33, 34, 41, 42, 21, 51, 52, 53, 54, 61, 62, 71, 81, 91, 101, 111 };
        Object[] results = { 14.0, 3.5, 1.0, 3, 9.0, 5.0, 49.0, 0, 0, 1, 1, 0, 1, 2, 5, 7, 1, 1 };
        for (int i = 0; i < codes.length; i++)
            assertEquals(results[i], eval(codes[i], 0, "7", "2"), "code " + codes[i]);
        // A negative first operand turns code 101's result from 1 into 0.
        assertEquals(0, eval(101, 0, "-1", "2"));
        // Code 63 fails here under flags 0, although with flag 1 it matches patterns below.
        assertEquals("#Error!", eval(63, 0, "7", "2"));
    }

    @Test
    void textPathsAndErrors() throws FormulaException {
        assertEquals("abcd", eval(41, 1, "ab", "cd"));
        // The whole number "3.0" is written as 3 in the text result.
        assertEquals("x3", eval(41, 1, "x", "3.0"));
        assertEquals(1, eval(51, 1, "ab", "cd"));
        assertEquals(0, eval(61, 1, "ab", "cd"));
        // These operands need flag 1, and numeric code 31 still fails on text even with that flag.
        assertEquals("#Error!", eval(41, 0, "ab", "cd"));
        assertEquals("#Error!", eval(31, 1, "ab", "cd"));
    }

    @Test
    void wildcardAndRegexMatchText() throws FormulaException {
        assertEquals(1, eval(63, 1, "report.txt", "*.t?t"));
        assertEquals(0, eval(63, 1, "report.txt", "r*.doc"));
        // A wildcard pattern also matches digits as plain text.
        assertEquals(1, eval(63, 1, "123", "1*"));
        assertEquals(1, eval(64, 1, "abc123", "\\d+"));
        assertEquals(0, eval(64, 1, "abc", "^b"));
    }

    @Test
    void andOrParseBooleansOrTestForText() throws FormulaException {
        assertEquals(0, eval(101, 1, "true", "false"));
        assertEquals(1, eval(111, 1, "true", "false"));
        assertEquals(1, eval(101, 1, "yes", "x"));
        // Empty text behaves as false: paired with "abc" the two codes give 0 and 1, and two empty
        // texts give 0 for code 111.
        assertEquals(0, eval(101, 1, "abc", ""));
        assertEquals(1, eval(111, 1, "abc", ""));
        assertEquals(0, eval(111, 1, "", ""));
    }
}
