package CalsaVan;

import java.util.Arrays;

/**
 * The input fed to a decoder stage, read as bits, low bit first.
 */
class BitInput {
    private byte[] data = new byte[0];
    private long bitPos;

    public void append(byte[] more) {
        // Bytes already read are dropped.
        int skip = (int) (bitPos >> 3);
        byte[] joined = Arrays.copyOf(Arrays.copyOfRange(data, skip, data.length), data.length - skip + more.length);
        System.arraycopy(more, 0, joined, data.length - skip, more.length);
        data = joined;
        bitPos -= 8L * skip;
    }

    /**
     * Reads n bits (up to 31); -1 when fewer are left, and then nothing is read.
     */
    public int readBits(int n) {
        if (bitPos + n > 8L * data.length) {
            return -1;
        }
        int value = 0;
        for (int i = 0; i < n; i++, bitPos++) {
            value |= ((data[(int) (bitPos >> 3)] >> (bitPos & 7)) & 1) << i;
        }
        return value;
    }
}
