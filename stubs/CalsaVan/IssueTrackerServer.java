package CalsaVan;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the issue tracker's REST server (core API version 2) and for the list of cloud
 * sites an OAuth 2.0 token may reach. Listens on 127.0.0.1 at a free port and keeps its data in
 * memory. Answers: myself, project, project/search, project/{idOrKey}/role, field and
 * oauth/token/accessible-resources. Callers sign in with Basic user:password or a Bearer token.
 */
public class IssueTrackerServer implements AutoCloseable
{
	private static final ObjectMapper JSON = new ObjectMapper();
	private final HttpServer server;
	/** http://127.0.0.1:port, the site's url. */
	public final String url;
	public final String cloudId = java.util.UUID.randomUUID().toString();
	/** user name to {password, time zone}; Bearer token to user name. */
	private final Map<String, String[]> users = new HashMap<>();
	private final Map<String, String> tokens = new HashMap<>();
	private final ArrayList<ObjectNode> projects = new ArrayList<>();
	private final Map<String, String> roles = new LinkedHashMap<>();
	private final ArrayNode fields = JSON.createArrayNode();
	/** The time-tracking settings last stored by a PUT to configuration/timetracking/options. */
	public ObjectNode timeTracking = JSON.createObjectNode();
	/** Number of calls per path, without the query. */
	public final Map<String, Integer> calls = new ConcurrentHashMap<>();

	public IssueTrackerServer() throws Exception
	{
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void addUser(String name, String password, String timeZone) { users.put(name, new String[] {password, timeZone}); }

	public void addToken(String token, String user) { tokens.put(token, user); }

	public void addProject(String id, String key, String name)
	{
		projects.add(JSON.createObjectNode().put("id", id).put("key", key).put("name", name)
				.put("self", url + "/rest/api/2/project/" + id).put("projectTypeKey", "software"));
	}

	public void addRole(String id, String name) { roles.put(id, name); }

	public void addField(String id, String name, boolean custom, String customType)
	{
		ObjectNode f = fields.addObject().put("id", id).put("name", name).put("custom", custom).put("searchable", true);
		if (custom)
			f.putObject("schema").put("type", "string").put("custom", customType);
	}

	private void handle(HttpExchange x) throws java.io.IOException
	{
		String path = x.getRequestURI().getPath();
		calls.merge(path, 1, Integer::sum);
		Map<String, String> query = new HashMap<>();
		if (x.getRequestURI().getRawQuery() != null)
			for (String pair : x.getRequestURI().getRawQuery().split("&"))
				query.put(pair.split("=", 2)[0], URLDecoder.decode(pair.split("=", 2).length > 1 ? pair.split("=", 2)[1] : "", StandardCharsets.UTF_8));
		String user = signedIn(x.getRequestHeaders().getFirst("Authorization"));
		String[] steps = path.replaceFirst("^/rest/api/2/", "").split("/");
		JsonNode answer = null;
		int status = 200;
		if (user == null)
			status = 401;
		else if (path.equals("/oauth/token/accessible-resources"))
			answer = JSON.createArrayNode().add(JSON.createObjectNode().put("id", cloudId).put("url", url).put("name", "stand-in"));
		else if (path.equals("/rest/api/2/myself"))
			answer = JSON.createObjectNode().put("name", user).put("timeZone", users.get(user)[1]);
		else if (path.equals("/rest/api/2/field"))
			answer = fields;
		else if (path.equals("/rest/api/2/project"))
			answer = JSON.createArrayNode().addAll(projects);
		else if (path.equals("/rest/api/2/project/search"))
		{
			ArrayNode found = JSON.createArrayNode();
			for (ObjectNode p : projects)
				if (p.get("name").asText().toLowerCase().contains(query.getOrDefault("query", "").toLowerCase()))
					found.add(p);
			answer = JSON.createObjectNode().put("startAt", 0).put("maxResults", 50).put("total", found.size()).put("isLast", true).set("values", found);
		}
		else if (steps.length == 3 && steps[0].equals("project") && steps[2].equals("role") && project(steps[1]) != null)
		{
			ObjectNode byName = JSON.createObjectNode();
			roles.forEach((id, name) -> byName.put(name, url + "/rest/api/2/project/" + project(steps[1]).get("id").asText() + "/role/" + id));
			answer = byName;
		}
		else if (path.equals("/rest/api/2/configuration/timetracking/options") && x.getRequestMethod().equals("PUT"))
		{
			JsonNode t = JSON.readTree(x.getRequestBody());
			if (t.path("workingHoursPerDay").isNumber() && t.path("workingDaysPerWeek").isNumber()
					&& t.path("timeFormat").asText().matches("pretty|days|hours") && t.path("defaultUnit").asText().matches("minute|hour|day|week"))
				answer = timeTracking = (ObjectNode) t;
			else
				status = 400;
		}
		else
			status = 404;
		if (answer == null)
			answer = JSON.createObjectNode().set("errorMessages", JSON.createArrayNode().add(status == 401 ? "You are not signed in." : "Nothing found at " + path + "."));
		byte[] body = JSON.writeValueAsBytes(answer);
		x.getResponseHeaders().set("Content-Type", "application/json");
		x.sendResponseHeaders(status, body.length);
		try (OutputStream out = x.getResponseBody())
		{
			out.write(body);
		}
	}

	private ObjectNode project(String idOrKey)
	{
		for (ObjectNode p : projects)
			if (p.get("id").asText().equals(idOrKey) || p.get("key").asText().equals(idOrKey))
				return p;
		return null;
	}

	/** The signed-in user's name, or null. */
	private String signedIn(String authorization)
	{
		if (authorization != null && authorization.startsWith("Bearer "))
			return tokens.get(authorization.substring(7));
		if (authorization == null || !authorization.startsWith("Basic "))
			return null;
		String[] pair = new String(Base64.getDecoder().decode(authorization.substring(6)), StandardCharsets.UTF_8).split(":", 2);
		return pair.length == 2 && users.containsKey(pair[0]) && users.get(pair[0])[0].equals(pair[1]) ? pair[0] : null;
	}

	@Override
	public void close()
	{
		server.stop(0);
	}
}
