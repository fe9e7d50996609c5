package CalsaVan;

/** The url, method and xpath of one REST call, handed to RequestContext.execute as "OpSettings". */
public class OperationSettings
{
	String url, method, xpath;

	public void setUrl(String url) { this.url = url; }

	public void setMethod(String method) { this.method = method; }

	public void setXPath(String xpath) { this.xpath = xpath; }
}
