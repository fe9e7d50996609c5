/*
 * Evaluates a binary formula node. Both operand nodes are evaluated against the same query. The
 * pair is combined as numbers when both results are numeric, or as text when either is not and the
 * node supports strings. The integer opCode picks the operation in either path, and each path
 * computes the right operand's value first, then the operator, then the left operand's value.
 * Tests give Integer 1 or 0, most arithmetic gives a Double, and truncating or bitwise cases give
 * an Integer. An opcode that a path has no case for gives the string "#Error!".
 */
package CalsaVan;

import java.util.regex.Pattern;

class BinaryOperation extends FormulaNode {
    private int opCode;
    private FormulaNode leftOperand;
    private FormulaNode rightOperand;

    public BinaryOperation(int opCode, FormulaNode leftOperand, FormulaNode rightOperand, int flags) {
        super(flags);
        this.leftOperand = leftOperand;
        this.rightOperand = rightOperand;
        this.opCode = opCode;
    }

    @Override
    protected Object evaluate(String[] query) throws FormulaException {
        // Opcodes 63 and 64 set bit value 2 on both operand nodes before evaluating them, so the
        // operands' own evaluation runs with it; the bit is never cleared here.
        if (opCode == 63 || opCode == 64) {
            leftOperand.flags |= 2;
            rightOperand.flags |= 2;
        }
        Object expr1 = leftOperand.evaluate(query);
        Object expr2 = rightOperand.evaluate(query);
        // Numbers: left 2, right 10 and opcode 42 give 10 - 2 = 8.0.
        if (isNumeric(expr1) && isNumeric(expr2))
            return evaluateNumbers(toDouble(expr1), toDouble(expr2));
        // In the mixed case, a numeric side is first rendered as text with TextUtils.formatNumber,
        // then both are handled as strings.
        if (!supportsStrings())
            return "#Error!";
        else
            return evaluateStrings(isNumeric(expr1) ? TextUtils.formatNumber(toDouble(expr1)) : expr1.toString(),
                    isNumeric(expr2) ? TextUtils.formatNumber(toDouble(expr2)) : expr2.toString());
    }

    /**
     * Comparisons use String.compareTo, which is case-sensitive and orders by UTF-16 code unit, so
     * "B" sorts before "a".
     */
    private Object evaluateStrings(String left, String right) {
        switch (opCode) {
            case 41:
                // Right then left: left "b" and right "a" give "ab".
                return (right + left);

            case 61:
                return (right.equals(left)) ? 1 : 0;

            case 62:
                return (right.equals(left)) ? 0 : 1;

            case 53:
                return ((right.compareTo(left) >= 0) ? 1 : 0);

            case 54:
                return ((right.compareTo(left) > 0) ? 1 : 0);

            case 52:
                return ((right.compareTo(left) <= 0) ? 1 : 0);

            case 51:
                return ((right.compareTo(left) < 0) ? 1 : 0);

            case 101:
                try {
                    // If parsing throws, the catch below counts a non-empty side as true, so both
                    // sides must be non-empty to give 1.
                    return (TextUtils.parseBoolean(right, false)
                            && TextUtils.parseBoolean(left, false)) ? 1 : 0;
                } catch (Exception e) {
                    if ((!TextUtils.isEmpty(right)) && (!TextUtils.isEmpty(left))) {
                        return 1;
                    }
                    return 0;
                }
            case 111:
                try {
                    // If parsing throws, the catch gives 0 only when both sides are empty.
                    return (TextUtils.parseBoolean(right, false)
                            || TextUtils.parseBoolean(left, false)) ? 1
                            : 0;
                } catch (Exception e) {
                    if ((TextUtils.isEmpty(right))
                            && (TextUtils.isEmpty(left))) {
                        return 0;
                    }
                    return 1;
                }
            case 63:
                return (WildcardMatcher.matches(right, left)) ? 1 : 0;

            case 64: // REGEX
                // Left is compiled as the pattern and searched for anywhere in right with find(),
                // so a partial match gives 1; an invalid pattern throws PatternSyntaxException.
                return (Pattern.compile(left).matcher(right).find()) ? 1 : 0;

        }

        return "#Error!";
    }

    private Object evaluateNumbers(double value1, double value2) {
        switch (opCode) {
            case 34:
                // Truncating division: 7 / 2 = 3.5 gives 3. A positive right over zero gives
                // Infinity, which the cast clamps to Integer.MAX_VALUE; 0 / 0 is NaN and casts to
                // 0.
                return (int) (value2 / value1);

            case 42:
                return (value2 - value1);

            case 52:
                return ((value2 <= value1) ? 1 : 0);

            case 41:
                return (value2 + value1);

            case 33:
                // Java % on doubles keeps the sign of the dividend: right -7, left 3 gives -1.0.
                return (value2 % value1);

            case 31:
                return (value2 * value1);

            case 32:
                // A zero divisor yields Infinity or NaN as a Double rather than "#Error!".
                return (value2 / value1);

            case 71:
                // Each side is truncated to int before the bitwise step: 6.9 and 3 become 6 & 3 =
                // 2.
                return ((int) value2 & (int) value1);

            case 91:
                return ((int) value2 | (int) value1);

            case 81:
                return ((int) value2 ^ (int) value1);

            case 21:
                return Math.pow(value2, value1);

            case 53:
                return ((value2 >= value1) ? 1 : 0);

            case 62:
                return ((value2 != value1) ? 1 : 0);

            case 51:
                return ((value2 < value1) ? 1 : 0);

            case 61:
                return ((value2 == value1) ? 1 : 0);

            case 101:
                // A value counts as true only when strictly greater than zero, so negatives count
                // as false.
                return ((value2 > 0.0D) && (value1 > 0.0D)) ? 1 : 0;

            case 111:
                return ((value2 > 0.0D) || (value1 > 0.0D)) ? 1 : 0;

            case 54:
                return ((value2 > value1) ? 1 : 0);
            default:
                return "#Error!";
        }
    }

    @Override
    public int getPosition() {
        // The node's position is taken from its right operand.
        return rightOperand.getPosition();
    }
}
