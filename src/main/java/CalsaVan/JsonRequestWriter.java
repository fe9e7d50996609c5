package CalsaVan;

import java.io.ByteArrayOutputStream;
import java.net.http.HttpRequest;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;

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

	/**
	 * Sends a file as multipart form data under the name filename: the Base64 text ContentEncoded,
	 * else the file at FilePath.
	 */
	public void upload(HttpRequest.Builder call, ResolveContext options) throws RequestException
	{
		byte[] content;
		try
		{
			content = TextUtils.isEmpty(options.get("ContentEncoded")) ? Files.readAllBytes(Path.of(options.get("FilePath")))
					: Base64.getDecoder().decode(options.get("ContentEncoded"));
		}
		catch (Exception ex)
		{
			throw new RequestException("ProviderCore", "Cannot read the file to upload: " + ex);
		}
		String boundary = "----" + java.util.UUID.randomUUID();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		body.writeBytes(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + options.get("filename")
				+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
		body.writeBytes(content);
		body.writeBytes(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
		call.header("Accept", "application/json").header("Content-Type", "multipart/form-data; boundary=" + boundary)
				.POST(HttpRequest.BodyPublishers.ofByteArray(body.toByteArray()));
	}
}
