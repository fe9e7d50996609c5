package CalsaVan;

import java.io.ByteArrayOutputStream;

/**
 * Base of the decoder stages: the input fed in is decoded step by step into the output.
 */
class DecoderStage {
    protected int state;
    protected BitInput input = new BitInput();
    protected ByteArrayOutputStream output = new ByteArrayOutputStream();

    /**
     * One step; true when it made progress and the next step may run. The base stage has no steps.
     */
    protected boolean decodeStep() {
        return false;
    }

    public void restart() {
        state = 0;
    }

    /**
     * Feeds the data in, runs the steps while they make progress and hands out what they decoded.
     */
    public byte[] process(byte[] data) {
        input.append(data);
        while (decodeStep()) {
        }
        byte[] decoded = output.toByteArray();
        output.reset();
        return decoded;
    }
}
