package CalsaVan;

/**
 * A request that builds a filter over the columns given values (getColumns).
 */
public class FilterBuilder extends RequestContext {

    public FilterBuilder(ResolveContext options) {
        super(options);
    }
}
