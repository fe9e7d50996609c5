package CalsaVan;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

/** Parses JSON text; text that is no JSON gives a RequestException. */
public class JsonReader
{
	static final ObjectMapper MAPPER = new ObjectMapper();

	public JsonReader(RequestContext request)
	{
	}

	public JsonNode parse(String text) throws RequestException
	{
		try
		{
			return MAPPER.readTree(text);
		}
		catch (Exception ex)
		{
			throw new RequestException("ProviderCore", "Invalid JSON: " + ex.getMessage());
		}
	}
}
