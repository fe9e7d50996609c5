package CalsaVan;

import java.security.Key;

/**
 * The keys that protect outgoing packets and check incoming ones.
 */
class CryptoContext {
    /**
     * The constructor takes the write key first, then the read key.
     */
    private final Key writeKey;
    private final Key readKey;

    public CryptoContext(Key writeKey, Key readKey) {
        this.writeKey = writeKey;
        this.readKey = readKey;
    }

    public Key getWriteKey() {
        return writeKey;
    }

    public Key getReadKey() {
        return readKey;
    }
}
