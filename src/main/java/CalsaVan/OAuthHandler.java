/*
 * Runs an OAuth authorization for an operation. It creates the client from the request, adds an
 * optional scope, lets subclasses adjust the client in onAuthenticate, and authorizes. It then
 * writes the access token, refresh token and expiry as outputs. handleAuthError turns
 * authorization failures into clearer errors, and it reads the oauth field that execute sets
 * first.
 */
package CalsaVan;

public class OAuthHandler implements OperationHandler {
    protected OAuthClient oauth;
    protected String authMode;

    @Override
    public void execute(OperationContext request) throws ResolveException {
        oauth = OAuthClient.create(request);
        if (!TextUtils.isEmpty(request.getParameter("scope"))) {
            oauth.getExtraParameters().put("scope", request.getParameter("scope"));
        }

        authMode = request.getParameter("AuthMode");

        onAuthenticate(request, oauth);

        try {
            // Only an AuthMode of "WEB" selects mode 0 of OAuthFlow.authorize; an empty or any
            // other value uses mode 1.
            if(!TextUtils.isEmpty(authMode) && TextUtils.equalsText(authMode, "WEB")) {
                OAuthFlow.authorize(oauth, request, true, 0);
            } else {
                OAuthFlow.authorize(oauth, request, true, 1);
            }
        } catch (ResolveException ex) {
            // handleAuthError throws on every path, so writeTokens is reached only when
            // authorization succeeds.
            handleAuthError(ex);
        }

        writeTokens(request, oauth);
    }

    @Override
    public String getDescription() {
        return "";
    }

    /**
     * An empty hook that subclasses can override to configure the client before authorization.
     */
    public void onAuthenticate(OperationContext request, OAuthClient oauthClient) throws ResolveException {
    }

    public void writeTokens(OperationContext request, OAuthClient oauthClient) throws ResolveException {
        request.setOutput("OAuthAccessToken", oauthClient.getAccessToken());
        request.setOutput("OAuthRefreshToken", oauthClient.getRefreshToken());
        request.setOutput("ExpiresIn", oauthClient.getExpiresIn() + "");
        request.flushOutput();
    }

    public void handleAuthError(ResolveException ex) throws ResolveException {
        // The name of the response parameter holding the description is configurable and falls
        // back to "error_description".
        String errorParameterName = TextUtils.orDefault(oauth.getConfiguration().getValue("errorDescriptionParameterName"), "error_description");

        String code = oauth.getResponseParameters().get("error");
        // A provider error counts only when no authorization code arrived; for example, error
        // "access_denied" with description "User cancelled" gives the message "access_denied :
        // User cancelled".
        if(!TextUtils.isEmpty(code) && TextUtils.isEmpty(oauth.getAuthCode())) {
            // We got an authentication error
            String message = TextUtils.unescape(code);

            String errorDescription = oauth.getResponseParameters().get(errorParameterName);
            if(!TextUtils.isEmpty(errorDescription)){
                message += " : " + TextUtils.unescape(errorDescription);
            }

            throw ExceptionFactory.create("500", message);
        } else if (ex.getMessage().equals("Timeout. Please try again.")) {
            throw ExceptionFactory.create("500", "Request timed out. Either there is a server issue, or you've entered wrong credentials or wrong callback url.");
        } else {
            throw ex;
        }
    }
}
