/*
 * Tests packet encoding: an initial-token packet must survive encode and decode under one AES
 * context, fail when a byte changes, and read back an empty token. A handshake-done packet writes
 * only its one-byte id. The same fixed 16-byte key serves both directions of the crypto context.
 */
package CalsaVan;

import static org.junit.jupiter.api.Assertions.*;

import javax.crypto.spec.SecretKeySpec;
import org.junit.jupiter.api.Test;

class PacketTest {
    private final SecretKeySpec key = new SecretKeySpec(new byte[16], "AES");
    private final CryptoContext crypto = new CryptoContext(key, key);

    private InitialToken roundTrip(byte[] buffer, byte[] token, boolean tamper) {
        InitialToken sent = new InitialToken();
        sent.setToken(token);
        sent.packetNumber = 7;
        PacketWriter writer = new PacketWriter(buffer);
        sent.encode(writer, crypto);
        // packetLength must equal the bytes the writer actually wrote.
        assertEquals(writer.position(), sent.packetLength);
        if (tamper) {
            // Flipping one bit after encoding must make decode refuse the packet.
            buffer[4] ^= 1;
        }
        InitialToken got = new InitialToken();
        got.decode(new PacketWriter(buffer), crypto);
        assertEquals(sent.packetLength, got.packetLength);
        return got;
    }

    @Test
    void initialPacketRoundTrips() {
        InitialToken got = roundTrip(new byte[64], new byte[] {(byte) 0xAB, 0x01, 0x02}, false);
        assertEquals(192, got.packetType);
        assertEquals(7, got.packetNumber);
        // Len(24) is the encoded length for a three-byte token, and the token is printed as hex.
        assertEquals("[INITIAL    ] Type(192), Len(24), Token(ab0102), PkNum(7), Space(0)", got.toString());
    }

    @Test
    void tamperedPacketIsRefusedAndEmptyTokenRoundTrips() {
        // The tampered round trip throws IllegalStateException during decode.
        assertThrows(IllegalStateException.class, () -> roundTrip(new byte[64], new byte[] {1, 2, 3}, true));
        assertTrue(roundTrip(new byte[64], Constants.EMPTY_BYTES, false).toString().contains("Token(), PkNum(7)"));
    }

    @Test
    void handshakeDoneWritesOnlyItsId() {
        byte[] buffer = new byte[8];
        HandshakeDonePacket packet = new HandshakeDonePacket();
        PacketWriter writer = new PacketWriter(buffer);
        packet.writeTo(writer);
        assertEquals(1, writer.position());
        // The single byte reads back as varint 30.
        assertEquals(30, new PacketWriter(buffer).readVarInt());
        assertEquals("HANDSHAKE_DONE: ", packet.toString());
    }
}
