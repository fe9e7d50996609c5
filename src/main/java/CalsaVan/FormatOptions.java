package CalsaVan;

import java.util.Locale;

/**
 * Options for the text form of a value. Flag 2 prints a zero offset as "Z".
 */
class FormatOptions {
    Locale locale;
    int flags;
}
