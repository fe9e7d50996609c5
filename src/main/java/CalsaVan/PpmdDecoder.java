package CalsaVan;

/**
 * 
 * Decoder stage for PPMd compressed data.
 * 
 */
class PpmdDecoder extends DecoderStage {

    private PpmdModel model;
    private long inputSize = 0;

    /**
     * The size includes the 2 parameter bytes read in state 0.
     */
    public PpmdDecoder(long size) {
        super();
        inputSize = size;
    }

    // The first call reads the model parameters and sets up the model,
    // later calls decode with it
    @Override
    protected boolean decodeStep() {
        try {
            switch (state) {
            case 0: {
                // 16 bits hold two packed values: the low 4 bits give the order minus 1, bits 4 to
                // 11 give the allocation size minus 1. Example: 0x0135 gives order 6 and
                // allocation size 20.
                int maxOrder = input.readBits(16);
                if (maxOrder == -1)
                    throw new VfsException(130, "Out of input.");

                int allocSize = ((maxOrder >> 4) & 255) + 1;
                maxOrder = (maxOrder & 15) + 1;

                // The mask keeps the order within 1 to 16, so in practice only order 1 is
                // rejected.
                if (maxOrder < 2 || maxOrder > 16) {
                    throw new VfsException(101, "Bad model order.");
                }

                if (allocSize < 1 || allocSize > 256) {
                    throw new VfsException(101, "Bad allocation size.");
                }

                model = new PpmdModel(maxOrder, allocSize);
                // Setting up the model
                if (!model.allocate(inputSize - 2)) {
                    throw new VfsException(153, "Memory allocation for PPMd failed!");
                }
                // There is no break here, so execution falls through into case 1 and decodes in
                // the same call.
                state = 1;
            }
            // Decode with the current model
            case 1: {
                switch (model.decode(input, output)) {
                case 0:
                    return false;
                case 1:
                    // State 7 is terminal; every later call returns false.
                    state = 7;
                    return true;
                case 2:
                    return false;
                default:
                    return false;
                }
            }
            case 14: {
                // Initialize model and decoder; until the stream is complete, state 1 decodes the
                // rest.
                model.init(0);
                state = model.decode(input, output) == 1 ? 7 : 1;
                return true;
            }
            case 7:
                return false;
            default:
                throw new VfsException(199, "End of case statement!");
            }
        } catch (VfsException engineException) {
            // Code 130 means the input has run out; the step reports no progress instead of
            // failing.
            if (engineException.getCode() == 130) {
                return false;
            }
            throw engineException;
        } catch (Exception ex) {
            throw new VfsException(101, "Error decoding compressed data.");
        }
    }

    @Override
    public void restart() {
        state = 14; // re-initialize the model on the next step
    }
}
