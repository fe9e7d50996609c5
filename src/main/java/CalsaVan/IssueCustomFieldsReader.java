package CalsaVan;

import java.util.List;
import java.util.stream.Collectors;

import com.fasterxml.jackson.databind.JsonNode;

/** Reads the field list and keeps only the custom fields. */
public class IssueCustomFieldsReader extends JsonResponseReader
{
	@Override
	protected List<JsonNode> items(JsonNode root, String xpath)
	{
		return super.items(root, xpath).stream().filter(f -> f.path("custom").asBoolean()).collect(Collectors.toList());
	}
}
