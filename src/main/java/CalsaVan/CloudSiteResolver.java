package CalsaVan;

/**
 * Finds the cloud id of the site at the url option among the sites an OAuth 2.0 token may reach.
 * The list's address is the AccessibleResourcesUrl option, else the service's own.
 */
public class CloudSiteResolver
{
	public static String getCloudId(RequestContext request, ResolveContext options, String token) throws RequestException
	{
		ResolveContext call = request.newOptions();
		call.set("url", TextUtils.coalesce(options.get("AccessibleResourcesUrl"), "https://api.atlassian.com/oauth/token/accessible-resources"));
		call.set("token", token);
		for (ResolveContext site : request.execute(new JsonResponseReader(), call))
		{
			// Trailing slashes of the url option are dropped before the case-insensitive compare;
			// the first matching site wins.
			if (TextUtils.equalsIgnoreCase(site.get("url"), options.get("url").replaceAll("/+$", "")))
				return site.get("id");
		}
		// No match, including an empty site list, throws.
		throw ProviderErrors.create("", "The token reaches no site at {0}.", options.get("url"));
	}
}
