/*
 * An adapter that only fixes BaseAdapter's three type arguments.
 */
package CalsaVan;

class SearchResultAdapter extends BaseAdapter<SourceItem, TargetItem, ItemOptions> implements Adapter {

    public SearchResultAdapter(Listener operation) {
        super(operation);
    }

}
