/*
 * A packet of type 192 in packet-number space 0 that carries a token byte array after the long
 * header. encode and decode apply protect or unprotect from the packet's start offset with the
 * crypto context's write or read key, and each records the span consumed as packetLength.
 */
package CalsaVan;

class InitialToken
        extends LongHeaderPacket {
    public void setToken(byte[] b) {
        token = b;
    }

    private byte[] token;

    public InitialToken() {
        packetType = 192;
        // Starts as the empty array rather than null, so encode and toString work before setToken.
        token = Constants.EMPTY_BYTES;
    }

    @Override
    public int getPacketNumberSpace() {
        return 0;
    }

    @Override
    public void encode(PacketWriter writer, CryptoContext crypto) {
        int start = writer.position();
        writeHeader(writer);
        writer.writeBytes(token);
        protect(writer, start, crypto.getWriteKey());
        // The number of bytes this packet spans in the buffer, from its start to the current
        // position.
        packetLength = (writer.position() - start);
    }

    @Override
    public void decode(PacketWriter reader, CryptoContext crypto) {
        int pos = reader.position();
        readHeader(reader);
        // The token length is read as a variable-length integer and cast to int before that many
        // bytes are read.
        token = reader.readBytes((int) reader.readVarInt());
        unprotect(reader, pos, crypto.getReadKey());
        packetLength = (reader.position() - pos);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("[INITIAL    ] ");
        appendHeaderInfo(builder);
        builder.append(", Token(" + HexFormatter.toHex(token) + ")");
        builder.append(", PkNum(" + packetNumber + ")");
        appendDetails(builder);
        return builder.toString();
    }
}
