package CalsaVan;

import java.nio.charset.StandardCharsets;

/**
 * Writes the fields of a fixed-width record one after another.
 */
class RecordWriter {

    private final ByteBuilder out = new ByteBuilder();

    public void writeText(String text) {
        // ISO-8859-1 gives one byte per character, and characters outside it become '?', so the
        // byte width matches the character width.
        out.append(text.getBytes(StandardCharsets.ISO_8859_1));
    }

    /**
     * Pads the value with spaces to the width; a longer value fails, naming the field.
     */
    public void writeField(String value, int width, String name) {
        if (value.length() > width)
            throw new IllegalArgumentException(name + " is longer than " + width + " characters.");
        // A null value throws at length(). Example: "ab" at width 5 gives "ab   ".
        writeText(String.format("%-" + width + "s", value));
    }

    /**
     * Writes the number with leading zeros to the width.
     */
    public void writeNumber(int n, int width, String name) {
        // A wider number fails in writeField, e.g. 12345 at width 3; a minus sign counts toward
        // the width, so -5 at width 3 gives "-05".
        writeField(String.format("%0" + width + "d", n), width, name);
    }

    public void writeBytes(byte[] bytes) {
        out.append(bytes);
    }

    public byte[] toBytes() {
        return out.toBytes();
    }
}
