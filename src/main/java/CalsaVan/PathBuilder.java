package CalsaVan;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * A buffer of text or raw bytes.
 */
class PathBuilder {
    private byte[] data = new byte[0];

    public void setText(String text) {
        data = text.getBytes(StandardCharsets.UTF_8);
    }

    public void setBytes(byte[] bytes) {
        // Copied, so later changes to the caller's array do not show here.
        data = bytes.clone();
    }

    // Replaces the Base64 content with the bytes it stands for.
    public void decode() {
        // The MIME decoder skips line breaks; bad padding throws IllegalArgumentException.
        data = Base64.getMimeDecoder().decode(data);
    }

    public void clear() {
        data = new byte[0];
    }
    public int length() {
        return data.length;
    }

    public String getValue() {
        return new String(data, StandardCharsets.UTF_8);
    }

    public boolean endsWith(String text) {
        return getValue().endsWith(text);
    }

    public void append(String text) {
        // The bytes are read as UTF-8 first, so invalid sequences come back replaced.
        setText(getValue() + text);
    }
}
