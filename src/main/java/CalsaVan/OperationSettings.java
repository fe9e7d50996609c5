package CalsaVan;

/** The url, method and xpath of one REST call, handed to RequestContext.execute as "OpSettings". */
public class OperationSettings
{
	String url, method, xpath;
	/** UPLOAD sends the file named by the call's options (FilePath or ContentEncoded, filename). */
	String operation;

	public void setUrl(String url) { this.url = url; }

	public void setMethod(String method) { this.method = method; }

	public void setXPath(String xpath) { this.xpath = xpath; }

	/** An operation's call is a POST. */
	public void setOperation(String operation) { this.operation = operation; method = "post"; }
}
