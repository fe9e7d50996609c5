package CalsaVan;

/**
 * One OAuth 2.0 authorization: the client's settings (the request's options: OAuthClientId,
 * OAuthClientSecret, CallbackURL, OAuthAuthorizationURL, OAuthAccessTokenURL), the extra
 * parameters sent along, the parameters the provider answered with, the code and the tokens.
 */
public class OAuthClient {
    /**
     * Whatever request.getOptions() returns; OAuthFlow reads the client id, the secret, the
     * callback and the URLs from it.
     */
    private final ResolveContext configuration;
    /**
     * Added, URL-encoded, to both the authorization URL and the token request.
     */
    private final ResolveContext extraParameters = new ResolveContext();
    private final ResolveContext responseParameters = new ResolveContext();
    /**
     * Set by OAuthFlow.authorize; each stays null until then, and so does any token the provider's
     * answer leaves out.
     */
    String authCode;
    String accessToken;
    String refreshToken;
    String expiresIn;

    private OAuthClient(ResolveContext configuration) {
        this.configuration = configuration;
    }

    public static OAuthClient create(OperationContext request) {
        return new OAuthClient(request.getOptions());
    }

    public ResolveContext getConfiguration() {
        return configuration;
    }

    public ResolveContext getExtraParameters() {
        return extraParameters;
    }

    public ResolveContext getResponseParameters() {
        return responseParameters;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getExpiresIn() {
        return expiresIn;
    }
}
