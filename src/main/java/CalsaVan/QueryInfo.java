package CalsaVan;

/**
 * Properties of the query being run, such as the application that sends it (CDataApp).
 */
public class QueryInfo extends ResolveContext {
}
