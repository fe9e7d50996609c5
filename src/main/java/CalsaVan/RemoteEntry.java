/*
 * A plain record for a remote entry: a fixed id and name, mutable attributes and state, and port
 * arrays that start empty rather than null.
 */
package CalsaVan;

final class RemoteEntry {

    // fields

    public final String name;
    public final long id;
    public EntryAttributes attributes;
    public EntryPort[] inputs = new EntryPort[0];
    public EntryPort[] outputs = new EntryPort[0];

    public Object[] state;

    // construction

    public RemoteEntry(long id, String name) {

        this.id = id;
        this.name = name;
    }

}
