package CalsaVan;

/**
 * The input fed to a decoder stage, read as bits, low bit first.
 */
class BitInput {
    private byte[] data = new byte[0];
    private long bitPos;

    public void append(byte[] more) {
        // Bytes already read are dropped.
        int skip = (int) (bitPos >> 3);
        ByteBuilder joined = new ByteBuilder();
        joined.appendRange(data, skip, data.length);
        joined.append(more);
        data = joined.toBytes();
        // Keeps the position on the same bit of the shortened array.
        bitPos -= 8L * skip;
    }

    /**
     * Reads n bits (up to 31); -1 when fewer are left, and then nothing is read.
     */
    public int readBits(int n) {
        // Checked before reading, so a short read consumes nothing.
        if (bitPos + n > 8L * data.length) {
            return -1;
        }
        int value = 0;
        for (int i = 0; i < n; i++, bitPos++) {
            // Bit i of the result is bit (bitPos mod 8) of byte bitPos / 8.
            value |= ((data[(int) (bitPos >> 3)] >> (bitPos & 7)) & 1) << i;
        }
        return value;
    }
}
