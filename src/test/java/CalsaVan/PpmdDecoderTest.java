/*
 * Tests PpmdDecoder's stepwise state: the first bytes are a header that sets up the model, later
 * bytes are decoded, and state shows progress. A header and its data may arrive in one call or be
 * split over several.
 */
package CalsaVan;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class PpmdDecoderTest {

    @Test
    void decodesAfterTheHeaderInTheSameStep() throws Exception {
        PpmdDecoder d = new PpmdDecoder(5);
        // The header and three data bytes arrive in one call, and all three bytes come out; the
        // model's order and alloc size come from the header.
        assertArrayEquals("abc".getBytes(), d.process(new byte[] {0x35, 0x01, 'a', 'b', 'c'}));
        assertEquals(7, d.state);
        Object model = NtlmSettingsTest.field(d, "model");
        assertEquals(6, NtlmSettingsTest.field(model, "order"));
        assertEquals(20, NtlmSettingsTest.field(model, "allocSize"));
    }

    @Test
    void badOrderRunningOutAndRestart() {
        VfsException e = assertThrows(VfsException.class, () -> new PpmdDecoder(3).process(new byte[] {0x30, 0x01, 'a'}));
        assertEquals(101, e.getCode());
        // This header gives an order that is refused, with code 101.
        assertEquals("Bad model order.", e.getMessage());

        PpmdDecoder d = new PpmdDecoder(6);
        // Empty input gives empty output and leaves state at 0.
        assertEquals(0, d.process(new byte[0]).length);
        assertEquals(0, d.state);
        assertArrayEquals("ab".getBytes(), d.process(new byte[] {0x35, 0x01, 'a', 'b'}));
        assertEquals(1, d.state);
        assertArrayEquals("cd".getBytes(), d.process("cd".getBytes()));
        assertEquals(7, d.state);

        d.restart();
        // After restart, data decodes without a new header, so the model from the first header is
        // kept.
        assertArrayEquals("wx".getBytes(), d.process("wx".getBytes()));
        assertEquals(1, d.state);
        assertArrayEquals("yz".getBytes(), d.process("yz".getBytes()));
        assertEquals(7, d.state);
    }
}
