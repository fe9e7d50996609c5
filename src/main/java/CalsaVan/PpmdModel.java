package CalsaVan;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in for a PPMd var. I model: a real one would outgrow all its callers and no served package
 * has one. It keeps the model's parameters and carries the allocated number of bytes from the input
 * to the output unchanged, so the decoder stage's own logic runs end to end.
 */
class PpmdModel {
    private final int order;
    private final int allocSize;
    private long size;
    private long done;

    public PpmdModel(int order, int allocSize) {
        this.order = order;
        this.allocSize = allocSize;
    }

    public boolean allocate(long size) {
        this.size = size;
        // A negative size fails; zero makes decode complete at once.
        return size >= 0;
    }

    // The stand-in has one restore method; any starts the stream afresh.
    public void init(int restoreMethod) {
        done = 0;
    }

    /**
     * 1 when the stream is complete, 2 when some bytes came before the input ran out, 0 when none.
     */
    public int decode(BitInput input, ByteArrayOutputStream output) {
        // done carries across calls, so decoding resumes where the input ran out.
        long start = done;
        while (done < size) {
            int b = input.readBits(8);
            if (b == -1) {
                // With size 10 and only 4 bytes in, this gives 2; a next call with no input gives
                // 0.
                return done == start ? 0 : 2;
            }
            output.write(b);
            done++;
        }
        return 1;
    }
}
