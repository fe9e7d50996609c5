package CalsaVan;

/**
 * Receives characters from a buffer.
 */
public interface CharacterSink
{
    /**
     * Takes length characters of data, starting at offset.
     */
    void write(char[] data, int offset, int length) throws Exception;
}
