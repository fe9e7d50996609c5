package CalsaVan;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.Key;
import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;

/**
 * A packet with a long header: its type and packet number. Protection leaves the bytes readable
 * and appends an AES-GCM tag over them, with a nonce from the packet number.
 */
abstract class LongHeaderPacket {
    protected int packetType;
    protected long packetNumber;
    protected int packetLength;

    public abstract int getPacketNumberSpace();

    public abstract void encode(PacketWriter writer, CryptoContext crypto);

    public abstract void decode(PacketWriter reader, CryptoContext crypto);

    /**
     * Both fields go out as variable-length integers, which readHeader reads back in the same
     * order.
     */
    protected void writeHeader(PacketWriter writer) {
        writer.writeInt(packetType);
        writer.writeInt(packetNumber);
    }

    protected void readHeader(PacketWriter reader) {
        packetType = (int) reader.readVarInt();
        packetNumber = reader.readVarInt();
    }

    /**
     * Call after the packet is written: the tag covers the bytes from start to the current
     * position and goes out as a length, then the bytes.
     */
    protected void protect(PacketWriter writer, int start, Key key) {
        writer.writeBytes(seal(Cipher.ENCRYPT_MODE, writer.bytesFrom(start), Constants.EMPTY_BYTES, key));
    }

    /** Checks the tag over the bytes from start and moves past it; a mismatch is an error. */
    protected void unprotect(PacketWriter reader, int start, Key key) {
        // The covered bytes are taken before the tag is read, so they end where the tag's length
        // begins.
        byte[] covered = reader.bytesFrom(start);
        seal(Cipher.DECRYPT_MODE, covered, reader.readBytes((int) reader.readVarInt()), key);
    }

    private byte[] seal(int mode, byte[] covered, byte[] input, Key key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // Twelve-byte nonce with the packet number big-endian in its last eight bytes; packet
            // 5 gives eleven zero bytes, then 05.
            byte[] nonce = ByteBuffer.allocate(12).putLong(4, packetNumber).array();
            cipher.init(mode, key, new GCMParameterSpec(128, nonce));
            cipher.updateAAD(covered);
            return cipher.doFinal(input);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("Packet " + packetNumber + " failed its protection check", e);
        }
    }

    protected void appendHeaderInfo(StringBuilder builder) {
        builder.append("Type(" + packetType + "), Len(" + packetLength + ")");
    }

    protected void appendDetails(StringBuilder builder) {
        builder.append(", Space(" + getPacketNumberSpace() + ")");
    }
}
