/*
 * Defines a packet whose id is 30 and whose serialized form is that id as an int.
 */
package CalsaVan;

class HandshakeDonePacket extends Packet {
   public HandshakeDonePacket() {
      this.id = 30;
   }

   @Override
   public void writeTo(PacketWriter writer) {
      writer.writeInt(30);
   }

   @Override
   public String toString() {
      return "HANDSHAKE_DONE: ";
   }
}
