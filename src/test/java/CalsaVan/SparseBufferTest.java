/*
 * Checks how SparseBuffer joins byte runs written at absolute positions, holding those past a gap
 * until the gap is filled.
 */
package CalsaVan;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class SparseBufferTest {

    @Test
    void outOfOrderBytesJoinOnceTheGapIsFilled() {
        SparseBuffer buffer = new SparseBuffer();
        // writeAt returns 1 for bytes held behind a gap, 0 when they join the data, and -1 when
        // all were already written; getOffset is the next expected position.
        assertEquals(1, buffer.writeAt(4, new byte[] {4, 5, 6, 7}));
        assertNull(buffer.getData());
        assertEquals(0, buffer.writeAt(0, new byte[] {0, 1, 2, 3}));
        assertArrayEquals(new byte[] {0, 1, 2, 3, 4, 5, 6, 7}, buffer.getData());
        assertEquals(8, buffer.getOffset());
        assertEquals(-1, buffer.writeAt(0, new byte[] {0, 1, 2, 3}));
    }

    @Test
    void overlapKeepsOnlyTheNewPartAndPendingSegmentsStayOrdered() {
        SparseBuffer buffer = new SparseBuffer();
        buffer.writeAt(0, new byte[] {0, 1});
        // The offset is 2 here, so only 2 and 3 are new, and getData gives just those.
        assertEquals(0, buffer.writeAt(1, new byte[] {1, 2, 3}));
        assertArrayEquals(new byte[] {2, 3}, buffer.getData());
        buffer.writeAt(8, new byte[] {8});
        buffer.writeAt(5, new byte[] {5});
        assertEquals(1, buffer.writeAt(6, new byte[] {6, 7}));
        assertEquals(0, buffer.writeAt(4, new byte[] {4}));
        assertArrayEquals(new byte[] {4, 5, 6, 7, 8}, buffer.getData());
        assertEquals(9, buffer.getOffset());
    }
}
