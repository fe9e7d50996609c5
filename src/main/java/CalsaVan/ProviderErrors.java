package CalsaVan;

/** Makes the provider's errors from a message with {0}, {1}, ... in it. */
public class ProviderErrors
{
	public static RequestException create(String code, String message, Object... args)
	{
		for (int i = 0; i < args.length; i++)
			message = message.replace("{" + i + "}", String.valueOf(args[i]));
		return new RequestException(code, message);
	}
}
