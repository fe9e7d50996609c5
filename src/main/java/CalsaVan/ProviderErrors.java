package CalsaVan;

/** Makes the provider's errors from a message with {0}, {1}, ... in it. */
public class ProviderErrors
{
	public static RequestException create(String code, String message, Object... args)
	{
		// Each argument goes through String.valueOf, so null appears as "null".
		return new RequestException(code, TextUtils.format(message, java.util.Arrays.stream(args).map(String::valueOf).toArray(String[]::new)));
	}
}
