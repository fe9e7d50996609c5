package CalsaVan;

/**
 * A packet identified by its type id.
 */
class Packet {
    protected int id;

    public void writeTo(PacketWriter writer) {
        // The id goes out as a variable-length integer of 1, 2, 4 or 8 bytes.
        writer.writeInt(id);
    }
}
