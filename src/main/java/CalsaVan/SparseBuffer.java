package CalsaVan;

/**
 * This class holds data of a buffer. The buffer content can store 'holes' of
 * data that are filled later on, e.g. fragments that are received out of order.
 * <ul>
 * <li>the first creation of the object leaves an empty buffer at position 0.
 * <li>receiving data at position 1024: buffer is still empty, because there is
 * a 'gap' at the first 1024 bytes
 * <li>receiving data at position 0: buffer now contains both fragments.
 * </ul>
 */
class SparseBuffer {
    /*-- Private Classes -----------------------------------------*/
    
    class Segment {

        public long start = 0;
        public byte[] bytes = null;

        public Segment(long position, byte[] data) {
            start = position;
            bytes = data;
        }

        /**
         * A segment with null bytes is empty, so its end equals its start.
         */
        public long getEnd() {
            return start + (bytes == null ? 0 : bytes.length);
        }
    }

    /*-- Member Variables ----------------------------------------*/
    
    // offset where data starts

    private long offset = 0;
    // container for all intermediate (hole) structures

    private RangeList ranges = new RangeList();
    // managed data

    private byte data[] = null;

    /*-- Member Methods ------------------------------------------*/
    
    public long getOffset() {
        return offset;
    }

    /**
     * The usable data. We cannot expose more data, because it might not be available.
     * 
     * @return data.
     */
    public byte[] getData() {
        return data;
    }

    /**
     * Returns -1 when all bytes were already received, 0 when the contiguous data advanced, and 1
     * when the bytes were stored as a pending segment.
     */
    public int writeAt(long off, byte[] bytes) {
        // Cleared first so that callers never see data from an earlier write.
        data = null;

        long writeOffset = off;
        long writeSize = bytes.length;

        // Case 0:
        // already received: ignore request.

        if (writeOffset + writeSize <= offset) {
            return -1;
        }

        // Case 1:
        // bytes to be stored do overlap before start of buffer
        // -> cut overlapping part

        if (writeOffset < offset) {

            // Example: offset 100, write at 90 with 30 bytes: 10 bytes are cut, leaving 20 bytes
            // at 100.
            int cutBytes = (int) (offset - writeOffset);

            writeSize -= cutBytes;
            bytes = ByteUtils.slice(bytes, cutBytes, (int) writeSize);
            writeOffset = offset;

        }

        // Case 2:
        // write position is just at the end
        // -> append and consolidate if necessary

        if (writeOffset == offset) {

            // Segments are ordered by start; a first segment that starts after the new bytes end
            // cannot be merged. One that starts exactly at the end is merged by the loop below.
            if (ranges.isEmpty() || ((Segment) ranges.first().value).start > writeOffset + writeSize) {

                offset += writeSize;
                data = bytes;
                return 0;

            } else {

                ByteBuilder sb = new ByteBuilder();

                sb.append(bytes);
                long p = writeOffset + writeSize;

                OrderedList.Node tmp = ranges.first();

                while (tmp != null) {

                    Segment segment = (Segment) tmp.value;
                    long start = segment.start;
                    byte[] tdata = segment.bytes;

                    if (p < start) {
                        break;
                    }

                    // Only the part past p is appended; segments already fully covered are
                    // skipped.
                    if (p >= start && p < segment.getEnd()) {

                        int pos = (int) (p - start);
                        sb.appendRange(tdata, pos, tdata.length);
                        p = segment.getEnd();

                    }

                    tmp = tmp.next;

                }

                // Segments before tmp have been merged or covered, so they are dropped.
                if (tmp != null) {
                    ranges.removeBefore(tmp);
                } else {
                    ranges.clear();
                }
                offset = p;
                data = sb.toBytes();
                return 0;

            }

        }

        Segment segment = new Segment(writeOffset, bytes);
        // A segment at the same start as an existing one is still inserted.
        ranges.insert(writeOffset, segment);

        return 1;
    }

    public void reset() {
        offset = 0;
        ranges.clear();
        data = null;
    }

}
