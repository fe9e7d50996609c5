package CalsaVan;

/**
 * Where the caller wants log messages: level, source text and message.
 */
interface LogTarget {

    /**
     * One call per message; the level is a plain int and the source is free text.
     */
    void log(int level, String source, String message);
}
