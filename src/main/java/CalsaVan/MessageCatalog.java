package CalsaVan;

import java.util.ResourceBundle;

/**
 * Message texts, each catalog read from its resource file.
 */
enum MessageCatalog {
    ENGINE("CalsaVan.engine");

    private final String bundle;

    MessageCatalog(String bundle) {
        this.bundle = bundle;
    }

    /**
     * The bundle is looked up on every call; a missing key throws MissingResourceException.
     */
    public String getString(String key) {
        return ResourceBundle.getBundle(bundle).getString(key);
    }
}
