package CalsaVan;

/**
 * The rows read from the response of an HTTP request.
 */
public class HttpResponseData extends ResponseData {
}
