package CalsaVan;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.NullNode;

/**
 * Sends one REST call and reads the rows of its JSON answer. Each node at the repeat xpath (such
 * as "/json/values"; array elements count one by one) is a row. The mappings that
 * RestProviderBase.addMapping put in the options give the row's columns: an xpath under the
 * repeat xpath is read in the row's node, any other from the top. Without mappings every field of
 * the node is a column. A reader registered for the call's operation picks the row nodes instead.
 */
public class JsonResponseReader
{
	private static final HttpClient HTTP = HttpClient.newHttpClient();
	String[] errorPaths = {"/json/errorMessages/*"}, errorCollectionPaths = {};
	JsonRequestWriter writer = new JsonRequestWriter();
	private final Hashtable<OperationType, Class<? extends JsonResponseReader>> readers = new Hashtable<>();

	public void registerReader(Class<? extends JsonResponseReader> reader, OperationType type)
	{
		readers.put(type, reader);
	}

	ResolveContext[] execute(RequestContext request, ResolveContext options, OperationSettings op) throws RequestException
	{
		String url = op != null ? op.url : options.get("url");
		String method = TextUtils.coalesce(op != null ? op.method : options.get("requesttype"), "get").toUpperCase();
		String xpath = TextUtils.coalesce(op != null ? op.xpath : options.get("repeatelementxpath"), "/json");
		HttpRequest.Builder call = HttpRequest.newBuilder(URI.create(url));
		signIn(call, options);
		if (op != null && TextUtils.equalsIgnoreCase(op.operation, "UPLOAD"))
			writer.upload(call, options);
		else
			writer.write(call, method, options.get("postdata"));
		HttpResponse<String> answer;
		try
		{
			answer = HTTP.send(call.build(), HttpResponse.BodyHandlers.ofString());
		}
		catch (Exception ex)
		{
			throw new RequestException("ProviderCore", "The call to " + url + " failed: " + ex);
		}
		JsonNode root = answer.body().isBlank() ? NullNode.instance : new JsonReader(request).parse(answer.body());
		if (answer.statusCode() >= 400)
			throw new RequestException("ProviderCore", errorMessage(root, answer.statusCode()));

		OperationType type = method.equals("GET") ? OperationType.SELECT : method.equals("POST") ? OperationType.INSERT
				: method.equals("PUT") ? OperationType.UPDATE : OperationType.DELETE;
		JsonResponseReader reader = this;
		try
		{
			if (readers.get(type) != null)
				reader = readers.get(type).getDeclaredConstructor().newInstance();
		}
		catch (ReflectiveOperationException ex)
		{
			throw new RequestException("ProviderCore", "Cannot make the reader " + readers.get(type) + ": " + ex);
		}
		ArrayList<ResolveContext> rows = new ArrayList<>();
		for (JsonNode item : reader.items(root, xpath))
			rows.add(toRow(root, item, xpath, options));
		return rows.toArray(new ResolveContext[0]);
	}

	/** The row nodes at the xpath. */
	protected List<JsonNode> items(JsonNode root, String xpath)
	{
		return select(root, xpath);
	}

	private static ResolveContext toRow(JsonNode root, JsonNode item, String xpath, ResolveContext options)
	{
		ResolveContext row = new ResolveContext();
		boolean mapped = false;
		for (Map.Entry<String, String> m : options.entrySet())
		{
			if (!TextUtils.startsWith(m.getKey(), RestProviderBase.MAPPING, true))
				continue;
			mapped = true;
			String path = m.getValue();
			List<JsonNode> values = TextUtils.startsWith(path, xpath + "/", true) ? select(item, "/json/" + path.substring(xpath.length() + 1)) : select(root, path);
			if (!values.isEmpty())
				row.set(m.getKey().substring(RestProviderBase.MAPPING.length()), text(values));
		}
		if (!mapped)
			item.fields().forEachRemaining(f -> {
				if (!f.getValue().isNull())
					row.set(f.getKey(), text(List.of(f.getValue())));
			});
		return row;
	}

	/** Scalars as their text, objects and arrays as JSON, several values joined with ",". */
	private static String text(List<JsonNode> values)
	{
		StringBuilder out = new StringBuilder();
		for (JsonNode v : values)
			out.append(out.length() > 0 ? "," : "").append(v.isValueNode() ? v.asText() : v.toString());
		return out.toString();
	}

	/**
	 * The nodes at an xpath such as "/json/errors/elementErrors/*" from the top node "/json": a
	 * named step over an array goes into each element, "*" takes every element or field value,
	 * and arrays at the end give their elements.
	 */
	static List<JsonNode> select(JsonNode from, String xpath)
	{
		ArrayList<JsonNode> nodes = new ArrayList<>(List.of(from));
		String[] steps = xpath.split("/");
		for (int s = 2; s < steps.length; s++)
		{
			ArrayList<JsonNode> next = new ArrayList<>(), within = new ArrayList<>();
			for (JsonNode n : nodes)
			{
				if (steps[s].equals("*"))
					n.forEach(next::add);
				else
					flatten(n, within);
			}
			for (JsonNode n : within)
				if (n.has(steps[s]))
					next.add(n.get(steps[s]));
			nodes = next;
		}
		ArrayList<JsonNode> found = new ArrayList<>();
		for (JsonNode n : nodes)
			flatten(n, found);
		return found;
	}

	private static void flatten(JsonNode node, List<JsonNode> out)
	{
		if (node.isArray())
			node.forEach(c -> flatten(c, out));
		else if (!node.isNull() && !node.isMissingNode())
			out.add(node);
	}

	/** The texts at the error paths, else "name: text" of each entry of the error collections. */
	private String errorMessage(JsonNode root, int status)
	{
		ArrayList<String> texts = new ArrayList<>();
		for (String path : errorPaths)
			for (JsonNode n : select(root, path))
				if (n.isValueNode())
					texts.add(n.asText());
		for (String path : texts.isEmpty() ? errorCollectionPaths : new String[0])
			for (JsonNode n : select(root, path))
				n.fields().forEachRemaining(f -> texts.add(f.getKey() + ": " + f.getValue().asText()));
		return texts.isEmpty() ? "The server answered with status " + status + "." : String.join("; ", texts);
	}

	/** Signs the call in with the options' api_key (Basic), else their token (Bearer). */
	static void signIn(HttpRequest.Builder call, ResolveContext options)
	{
		if (!TextUtils.isEmpty(options.get("api_key")))
			call.header("Authorization", "Basic " + options.get("api_key"));
		else if (!TextUtils.isEmpty(options.get("token")))
			call.header("Authorization", "Bearer " + options.get("token"));
	}
}
