package CalsaVan;

import java.math.BigDecimal;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.BooleanNode;
import com.fasterxml.jackson.databind.node.DecimalNode;
import com.fasterxml.jackson.databind.node.NullNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.fasterxml.jackson.databind.node.TextNode;

/**
 * Builds a JSON object from values set by path, such as "/JSON/fields/labels[1]" or
 * "/JSON/fields/reviewers[0]/name". The first step names the root; "name[i]" is element i of an
 * array, and missing objects and array elements are made on the way.
 */
public class JsonBuilder
{
	private final ObjectNode root = JsonReader.MAPPER.createObjectNode();

	/** A null value is written as JSON null whatever the type. */
	public void set(String path, String value, int type) throws RequestException
	{
		String[] steps = path.substring(path.indexOf('/', 1) + 1).split("/");
		ObjectNode parent = root;
		for (int s = 0; s < steps.length; s++)
		{
			String name = steps[s];
			int index = -1;
			if (name.endsWith("]"))
			{
				index = Integer.parseInt(name.substring(name.lastIndexOf('[') + 1, name.length() - 1));
				name = name.substring(0, name.lastIndexOf('['));
			}
			JsonNode node = s == steps.length - 1 ? toNode(value, type) : null;
			if (index >= 0)
			{
				ArrayNode array = parent.get(name) instanceof ArrayNode ? (ArrayNode)parent.get(name) : parent.putArray(name);
				while (array.size() <= index)
					array.addNull();
				if (node == null && !((node = array.get(index)) instanceof ObjectNode))
					node = JsonReader.MAPPER.createObjectNode();
				array.set(index, node);
			}
			else
			{
				if (node == null && !((node = parent.get(name)) instanceof ObjectNode))
					node = JsonReader.MAPPER.createObjectNode();
				parent.set(name, node);
			}
			if (node instanceof ObjectNode)
				parent = (ObjectNode)node;
		}
	}

	/** As set, under the name the operations use. */
	public void put(String path, String value, int type) throws ResolveException
	{
		set(path, value, type);
	}

	private static JsonNode toNode(String value, int type) throws RequestException
	{
		if (value == null)
			return NullNode.instance;
		try
		{
			switch (type)
			{
				case JsonValueType.NUMBER: return DecimalNode.valueOf(new BigDecimal(value.trim()));
				case JsonValueType.BOOLEAN: return BooleanNode.valueOf(TextUtils.toBoolean(value, false));
				case JsonValueType.OBJECT: case JsonValueType.JSON: return new JsonReader(null).parse(value);
				default: return TextNode.valueOf(value);
			}
		}
		catch (NumberFormatException ex)
		{
			throw new RequestException("ProviderCore", "Not a number: " + value);
		}
	}

	@Override
	public String toString()
	{
		return root.toString();
	}
}
