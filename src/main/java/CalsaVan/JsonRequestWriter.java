package CalsaVan;

import java.net.http.HttpRequest;

/** Puts a JSON request body, if any, on a REST call. */
public class JsonRequestWriter
{
	public void write(HttpRequest.Builder call, String method, String body)
	{
		call.header("Accept", "application/json");
		if (body != null)
			call.header("Content-Type", "application/json");
		call.method(method, body == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(body));
	}
}
