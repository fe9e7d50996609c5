package CalsaVan;

import java.io.ByteArrayOutputStream;

/**
 * Growing byte array.
 */
class ByteBuilder extends ByteArrayOutputStream {

    public void append(byte[] bytes) {
        write(bytes, 0, bytes.length);
    }

    /**
     * Appends bytes[from] up to, not including, bytes[to].
     */
    public void appendRange(byte[] bytes, int from, int to) {
        // Writes to minus from bytes: appendRange(b, 2, 5) writes b[2], b[3] and b[4].
        write(bytes, from, to - from);
    }

    public byte[] toBytes() {
        return toByteArray();
    }
}
