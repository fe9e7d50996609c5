package CalsaVan;

/**
 * Properties of the query being run, such as the application that sends it.
 */
public class QueryInfo extends ResolveContext {
}
