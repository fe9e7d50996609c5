/*
 * Runs the grant in two steps that share the OAuthClient. First the code comes from the request or
 * from the redirect of an authorization GET. Then a form POST exchanges it for tokens, which are
 * stored back on the client. Both steps append the client's extra parameters, URL-encoded, after
 * the fixed ones.
 */
package CalsaVan;

import java.net.URI;
import java.util.Map;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * Runs the OAuth 2.0 authorization code grant. Flow 0 (web): the request carries the code the
 * provider sent to the caller's site (OAuthVerifier). Flow 1 (app): the authorization URL is
 * opened and the code is read from the redirect to the callback URL.
 */
public class OAuthFlow {

    public static void authorize(OAuthClient oauth, OperationContext request, boolean fetchTokens, int flow)
            throws ResolveException {
        ResolveContext config = oauth.getConfiguration();
        // Any flow value other than 0 takes the app path.
        if (flow == 0) {
            oauth.authCode = request.getParameter("OAuthVerifier");
        } else {
            String query = "response_type=code&client_id=" + encode(config.get("OAuthClientId"))
                    + "&redirect_uri=" + encode(config.get("CallbackURL"))
                    + encodeAll(oauth.getExtraParameters());
            HttpCall call = new HttpCall(request, null);
            call.setRequest(null, config.get("OAuthAuthorizationURL") + "?" + query);
            call.execute("get");
            String location = call.getHeader("Location");
            // Without a Location header the answer is null, so the loop below sees one empty pair
            // and stores nothing.
            String answer = location == null ? null : URI.create(location).getRawQuery();
            for (String pair : TextUtils.orDefault(answer, "").split("&")) {
                int eq = pair.indexOf('=');
                // Pairs with no '=' or an empty name are skipped, and values stay URL-escaped as
                // received; for example "code=ab%2Fc&state" stores code as "ab%2Fc" and skips
                // state, and only the code is unescaped below.
                if (eq > 0)
                    oauth.getResponseParameters().put(pair.substring(0, eq), pair.substring(eq + 1));
            }
            if (!TextUtils.isEmpty(oauth.getResponseParameters().get("code")))
                oauth.authCode = TextUtils.unescape(oauth.getResponseParameters().get("code"));
        }
        // Both flows stop here before any token request when no code was obtained, whether it is
        // null or empty.
        if (TextUtils.isEmpty(oauth.authCode))
            throw new ResolveException("No authorization code was received.");

        ResolveContext form = new ResolveContext();
        form.put("Content-Type", "application/x-www-form-urlencoded");
        HttpCall call = new HttpCall(request, form);
        call.setRequest("grant_type=authorization_code&code=" + encode(oauth.authCode)
                + "&redirect_uri=" + encode(config.get("CallbackURL"))
                + "&client_id=" + encode(config.get("OAuthClientId"))
                + "&client_secret=" + encode(config.get("OAuthClientSecret"))
                + encodeAll(oauth.getExtraParameters()), config.get("OAuthAccessTokenURL"));
        JsonNode tokens = new JsonReader(request).parse(call.execute("post"));
        // path() yields a missing node for absent fields, so asText(null) leaves the matching
        // token null instead of failing.
        oauth.accessToken = tokens.path("access_token").asText(null);
        oauth.refreshToken = tokens.path("refresh_token").asText(null);
        oauth.expiresIn = tokens.path("expires_in").asText(null);
    }

    /**
     * A missing option becomes an empty value rather than the text "null".
     */
    private static String encode(String value) {
        return TextUtils.urlEncode(TextUtils.orDefault(value, ""));
    }

    private static String encodeAll(ResolveContext parameters) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> p : parameters.entrySet())
            sb.append('&').append(encode(p.getKey())).append('=').append(encode(p.getValue()));
        return sb.toString();
    }
}
