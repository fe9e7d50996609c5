/*
 * handle counts each path and checks Basic or Bearer sign-in, then routes by path and method.
 * Reads come from the in-memory lists, POSTs go to the synchronized write, and every answer,
 * errors included, is JSON.
 */
package CalsaVan;

import java.io.OutputStream;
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

/**
 * Stand-in for the issue tracker's REST server (core API version 2) and for the list of cloud
 * sites an OAuth 2.0 token may reach. Listens on 127.0.0.1 at a free port and keeps its data in
 * memory. Answers: myself, project, project/search, project/{idOrKey}/role, field,
 * oauth/token/accessible-resources, and the writes: issue/bulk (v2 and v3), issue/{key}/comment and
 * /attachments, role/{id}/actors and configuration/timetracking/options. Callers sign in with Basic
 * user:password or a Bearer token.
 */
public class IssueTrackerServer extends LoopbackServer
{
	private static final ObjectMapper JSON = new ObjectMapper();
	public final String cloudId = java.util.UUID.randomUUID().toString();
	/** user name to {password, time zone}; Bearer token to user name. */
	private final Map<String, String[]> users = new HashMap<>();
	private final Map<String, String> tokens = new HashMap<>();
	private final ArrayList<ObjectNode> projects = new ArrayList<>();
	private final Map<String, String> roles = new LinkedHashMap<>();
	private final ArrayNode fields = JSON.createArrayNode();
	/** Written by the bulk writer: issues by key (with their comments and attachments), and the default actors of a role by role id. */
	public final Map<String, ObjectNode> issues = new LinkedHashMap<>();
	private final Map<String, ArrayNode> actors = new HashMap<>();
	private int nextId = 20000;
	/** The time-tracking settings last stored by a PUT to configuration/timetracking/options. */
	public ObjectNode timeTracking = JSON.createObjectNode();
	/** Number of calls per path, without the query. */
	public final Map<String, Integer> calls = new ConcurrentHashMap<>();

	public IssueTrackerServer() throws Exception
	{
		server.createContext("/", this::handle);
		server.start();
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
		addField(id, name, custom, custom ? "string" : null, customType);
	}

	/** A field with a schema of that type (none for a null type): custom type and id, or system name. */
	public void addField(String id, String name, boolean custom, String type, String customTypeOrSystem)
	{
		ObjectNode f = fields.addObject().put("id", id).put("name", name).put("custom", custom).put("searchable", true);
		if (type != null && custom)
			f.putObject("schema").put("type", type).put("custom", customTypeOrSystem).put("customId", Long.parseLong(id.replaceAll("\\D", "")));
		else if (type != null)
			f.putObject("schema").put("type", type).put("system", customTypeOrSystem);
	}

	private void handle(HttpExchange x) throws java.io.IOException
	{
		String path = x.getRequestURI().getPath();
		calls.merge(path, 1, Integer::sum);
		Map<String, String> query = query(x.getRequestURI().getRawQuery());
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
			// The real service matches the query against project keys as well as names and pages
			// by startAt and maxResults. Here only names are matched, and every hit comes back in
			// one page.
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
		else if (x.getRequestMethod().equals("POST"))
		{
			try
			{
				answer = write(path, steps, x.getRequestHeaders().getFirst("Content-Type"), x.getRequestBody().readAllBytes());
				status = answer == null ? 404 : 201;
			}
			catch (IllegalArgumentException ex)
			{
				status = 400;
				answer = JSON.createObjectNode().set("errorMessages", JSON.createArrayNode().add(ex.getMessage()));
			}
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

	/** The writes of the bulk writer; null when there is no such path. Bad input: IllegalArgumentException. */
	private synchronized JsonNode write(String path, String[] steps, String type, byte[] body) throws java.io.IOException
	{
		if (path.matches("/rest/api/[23]/issue/bulk"))
		{
			ObjectNode answer = JSON.createObjectNode();
			ArrayNode made = answer.putArray("issues"), errors = answer.putArray("errors");
			JsonNode updates = JSON.readTree(body).path("issueUpdates");
			for (int i = 0; i < updates.size(); i++)
			{
				JsonNode f = updates.get(i).path("fields");
				ObjectNode p = project(f.path("project").path("key").asText());
				if (p == null || f.path("summary").asText().isEmpty())
				{
					errors.addObject().put("status", 400).put("failedElementNumber", i).putObject("elementErrors")
							.putObject("errors").put(p == null ? "project" : "summary", "A valid value is required.");
					continue;
				}
				String key = p.get("key").asText() + "-" + (issues.keySet().stream().filter(k -> k.startsWith(p.get("key").asText() + "-")).count() + 1);
				issues.put(key, JSON.createObjectNode().put("id", String.valueOf(nextId++)).put("key", key).set("fields", f));
				made.addObject().put("id", issues.get(key).get("id").asText()).put("key", key).put("self", url + "/rest/api/2/issue/" + key);
			}
			if (made.isEmpty())
				throw new IllegalArgumentException("No issue was made: " + errors);
			return answer;
		}
		if (steps.length == 3 && steps[0].equals("issue") && issues.containsKey(steps[1]) && steps[2].equals("comment"))
		{
			String text = JSON.readTree(body).path("body").asText();
			if (text.isEmpty())
				throw new IllegalArgumentException("A comment needs a body.");
			return issues.get(steps[1]).withArray("comments").addObject().put("id", String.valueOf(nextId++)).put("body", text);
		}
		if (steps.length == 3 && steps[0].equals("issue") && issues.containsKey(steps[1]) && steps[2].equals("attachments"))
		{
			// One multipart part, "file", with its filename.
			String text = new String(body, StandardCharsets.ISO_8859_1), boundary = type.substring(type.indexOf("boundary=") + 9);
			int name = text.indexOf("filename=\"") + 10, start = text.indexOf("\r\n\r\n", name) + 4, end = text.indexOf("\r\n--" + boundary, start);
			if (name < 10 || start < 4 || end < 0)
				throw new IllegalArgumentException("The upload holds no file.");
			ObjectNode a = issues.get(steps[1]).withArray("attachments").addObject().put("id", String.valueOf(nextId++))
					.put("filename", text.substring(name, text.indexOf('"', name))).put("size", end - start)
					.put("content", new String(body, start, end - start, StandardCharsets.UTF_8));
			return JSON.createArrayNode().add(a);
		}
		String roleId = steps.length == 3 && steps[0].equals("role") && steps[2].equals("actors") ? steps[1] : null;
		if (roleId == null || !roles.containsKey(roleId))
			return null;
		ArrayNode list = actors.computeIfAbsent(roleId, k -> JSON.createArrayNode());
		JsonNode given = JSON.readTree(body);
		for (String kind : new String[] {"user", "group"})
			for (JsonNode name : given.path(kind))
			{
				if (kind.equals("user") && !users.containsKey(name.asText()))
					throw new IllegalArgumentException("No user " + name.asText() + ".");
				list.addObject().put("id", nextId++).put("name", name.asText()).put("type", kind + "-role-actor");
			}
		ObjectNode role = JSON.createObjectNode().put("id", Long.parseLong(roleId)).put("name", roles.get(roleId));
		role.set("actors", list);
		return role;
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
}
