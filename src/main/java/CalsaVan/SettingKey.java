package CalsaVan;

/**
 * Connection settings read as flags; each is read under its own name.
 */
enum SettingKey {
    /**
     * The constant's name is the setting's name, so renaming it changes the setting read.
     */
    UseRSBTime
}
