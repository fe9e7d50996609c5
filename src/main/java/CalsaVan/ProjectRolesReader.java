package CalsaVan;

import java.util.ArrayList;
import java.util.List;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * Reads project/{id}/role, an object from role name to role URL, as one row per role: name, id
 * (the last step of the URL) and self (the URL).
 */
public class ProjectRolesReader extends JsonResponseReader
{
	@Override
	protected List<JsonNode> items(JsonNode root, String xpath)
	{
		ArrayList<JsonNode> roles = new ArrayList<>();
		// id is the text after the last "/": a URL ending in /role/10002 gives 10002, and text
		// with no "/" is taken whole.
		for (JsonNode byName : super.items(root, xpath))
			byName.fields().forEachRemaining(f -> roles.add(JsonReader.MAPPER.createObjectNode().put("name", f.getKey())
					.put("id", f.getValue().asText().substring(f.getValue().asText().lastIndexOf('/') + 1)).put("self", f.getValue().asText())));
		return roles;
	}
}
