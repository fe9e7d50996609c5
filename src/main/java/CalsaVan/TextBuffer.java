package CalsaVan;

/**
 * Text buffer of the formatters: a PathBuilder with the text operations they call.
 */
class TextBuffer extends PathBuilder {

    public void setNumber(long number) {
        setText(Long.toString(number));
    }

    public String toText() {
        return getValue();
    }

    public void appendText(String text) {
        append(text);
    }

    /**
     * -1 when the character does not occur.
     */
    public int lastIndexOf(char c) {
        return getValue().lastIndexOf(c);
    }

    // Keeps the characters from start up to (not including) end.
    public void keepRange(int start, int end) {
        // Bounds follow String.substring: 0 <= start <= end <= length, else
        // IndexOutOfBoundsException.
        setText(getValue().substring(start, end));
    }
}
