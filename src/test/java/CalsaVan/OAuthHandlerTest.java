/*
 * Tests OAuthHandler against a local authorization stub that knows one client. request() fills in
 * the client id and secret, a fixed callback URL, and authorization and token URLs on the stub,
 * and extra pairs override any of them. Each execute puts one output row holding the access token,
 * refresh token and expiry. The tests cover the default flow, a web flow with an already granted
 * code, the user refusing, and an authorization URL that never answers.
 */
package CalsaVan;

import static org.junit.jupiter.api.Assertions.*;

import java.net.ServerSocket;

import org.junit.jupiter.api.Test;

class OAuthHandlerTest {
    private static OperationContext request(AuthorizationServerStub auth, String... pairs) {
        ResolveContext o = new ResolveContext();
        o.set("OAuthClientId", "app");
        o.set("OAuthClientSecret", "s3cret");
        o.set("CallbackURL", "http://127.0.0.1:9/callback");
        o.set("OAuthAuthorizationURL", auth.url + "/authorize");
        o.set("OAuthAccessTokenURL", auth.url + "/token");
        for (int i = 0; i < pairs.length; i += 2)
            o.set(pairs[i], pairs[i + 1]);
        return new OperationContext(o);
    }

    @Test
    void appAndWebFlowsGiveTokens() throws Exception {
        try (AuthorizationServerStub auth = new AuthorizationServerStub()) {
            auth.addClient("app", "s3cret");
            OperationContext app = request(auth, "scope", "read:jira-work");
            // The default mode drives the authorization itself, and the stub records the requested
            // scope against the issued token.
            new OAuthHandler().execute(app);
            ResolveContext out = app.getOutputTable().get(0);
            assertEquals("3600", out.get("ExpiresIn"));
            assertFalse(TextUtils.isEmpty(out.get("OAuthRefreshToken")));
            assertEquals("read:jira-work", auth.tokenScopes.get(out.get("OAuthAccessToken")));

            // In web mode the handler only exchanges a code granted beforehand, passed as
            // OAuthVerifier.
            String code = auth.grant("app", "http://127.0.0.1:9/callback", null);
            OperationContext web = request(auth, "AuthMode", "web", "OAuthVerifier", code);
            new OAuthHandler().execute(web);
            assertTrue(auth.tokenScopes.containsKey(web.getOutputTable().get(0).get("OAuthAccessToken")));
        }
    }

    @Test
    void refusalAndTimeOutAreReported() throws Exception {
        // Port 0 binds a free local port; nothing ever answers on it, so it stands for a silent
        // server.
        try (AuthorizationServerStub auth = new AuthorizationServerStub(); ServerSocket silent = new ServerSocket(0)) {
            auth.addClient("app", "s3cret");
            auth.refusal = "The user said no";
            ResolveException ex = assertThrows(ResolveException.class, () -> new OAuthHandler().execute(request(auth)));
            // The refusal is reported as the error code and description joined by " : ".
            assertEquals("access_denied : The user said no", ex.getMessage());

            // With Timeout 1 the handler gives up on the silent port and reports a timeout.
            OperationContext slow = request(auth, "Timeout", "1", "OAuthAuthorizationURL", "http://127.0.0.1:" + silent.getLocalPort() + "/authorize");
            ex = assertThrows(ResolveException.class, () -> new OAuthHandler().execute(slow));
            assertTrue(ex.getMessage().startsWith("Request timed out."), ex.getMessage());
        }
    }
}
