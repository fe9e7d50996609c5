/*
 * Copies or decodes a range of a byte array.
 */
package CalsaVan;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Byte array helpers.
 */
final class ByteUtils {

    /**
     * Arrays.copyOfRange pads with zero bytes when start + length runs past the end of data.
     */
    public static byte[] slice(byte[] data, int start, int length) {
        return Arrays.copyOfRange(data, start, start + length);
    }

    /**
     * ISO-8859-1 maps each byte to one char, so the result has exactly length chars.
     */
    public static String readString(byte[] data, int offset, int length) {
        return new String(data, offset, length, StandardCharsets.ISO_8859_1);
    }
}
