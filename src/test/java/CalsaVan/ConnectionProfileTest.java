/*
 * Round-trips a ConnectionProfile through RecordWriter and parse. The setters fill a profile,
 * written turns it into bytes, and a fresh profile parsed from offset 0 must report the same
 * values.
 */
package CalsaVan;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ConnectionProfileTest {

    private static byte[] written(ConnectionProfile profile) {
        RecordWriter writer = new RecordWriter();
        profile.write(writer);
        return writer.toBytes();
    }

    @Test
    void writtenProfileParsesBackToTheSameValues() {
        ConnectionProfile profile = new ConnectionProfile();
        profile.setProfileLevel(3);
        profile.setRemoteSsid("REMOTE01");
        profile.setRemotePassword("secret");
        profile.setBufferSize(512);
        profile.setSendReceiveMode(1);
        profile.setCreditLimit(7);
        profile.setReservedFlag(true);
        byte[] record = written(profile);
        // The record written from these values is exactly 61 bytes long.
        assertEquals(61, record.length);

        ConnectionProfile parsed = new ConnectionProfile();
        parsed.parse(record, 0);
        assertEquals(3, parsed.getProfileCode());
        assertEquals("REMOTE01", parsed.getRemoteSsid());
        assertEquals("secret", parsed.getRemotePassword());
        assertEquals(512, parsed.getBufferSize());
        assertEquals(1, parsed.getSendReceiveModeCode());
        assertEquals(7, parsed.getCreditLimit());
        // With level 3 and the reserved flag set, the parsed profile reports extended support.
        assertTrue(parsed.supportsExtended());
    }

    @Test
    void lowTypesKeepTheReservedFlagOffAndBadNumbersFail() {
        ConnectionProfile profile = new ConnectionProfile();
        profile.setReservedFlag(true);
        ConnectionProfile parsed = new ConnectionProfile();
        parsed.parse(written(profile), 0);
        // With the level left at its default it parses as 0, and a reserved flag set before
        // writing reads back as off.
        assertEquals(0, parsed.getProfileCode());
        assertFalse(parsed.isReservedFlagSet());

        byte[] record = written(profile);
        // Putting a non-digit at byte 36 must make parse throw NumberFormatException.
        record[36] = 'x';
        assertThrows(NumberFormatException.class, () -> parsed.parse(record, 0));
    }
}
