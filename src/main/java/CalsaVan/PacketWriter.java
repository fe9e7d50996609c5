package CalsaVan;

import java.nio.ByteBuffer;

/**
 * One buffer that packets are written to and read from, at a single position. Integers and byte
 * lengths are QUIC variable-length integers: the top two bits of the first byte give the length
 * (1, 2, 4 or 8 bytes).
 */
class PacketWriter {
    private final ByteBuffer buffer;

    public PacketWriter(byte[] data) {
        buffer = ByteBuffer.wrap(data);
    }

    public int position() {
        return buffer.position();
    }

    public void writeInt(long value) {
        if (value < 0x40) {
            buffer.put((byte) value);
        } else if (value < 0x4000) {
            // 300 (0x12C) is under 0x4000, so it goes out as the two bytes 0x41 0x2C.
            buffer.putShort((short) (value | 0x4000));
        } else if (value < 0x40000000) {
            buffer.putInt((int) value | 0x80000000);
        } else {
            buffer.putLong(value | 0xC000000000000000L);
        }
    }

    /** Writes the length, then the bytes. */
    public void writeBytes(byte[] bytes) {
        writeInt(bytes.length);
        buffer.put(bytes);
    }

    public byte[] readBytes(int length) {
        byte[] bytes = new byte[length];
        // Reading past the limit throws BufferUnderflowException, and writing past it throws
        // BufferOverflowException.
        buffer.get(bytes);
        return bytes;
    }

    public long readVarInt() {
        long value = buffer.get() & 0xFF;
        // The top two bits n give 1 << n bytes: 0x41 0x2C is two bytes, with value 0x12C.
        int length = 1 << (value >> 6);
        value &= 0x3F;
        for (int i = 1; i < length; i++) {
            value = (value << 8) | (buffer.get() & 0xFF);
        }
        return value;
    }

    /** The bytes from start up to the current position. */
    byte[] bytesFrom(int start) {
        // start indexes the wrapped array; the slice ends at the current position.
        return ByteUtils.slice(buffer.array(), start, buffer.position() - start);
    }
}
