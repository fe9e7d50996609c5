package CalsaVan;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import com.sun.net.httpserver.HttpExchange;

/**
 * Stand-in for an OAuth 2.0 authorization server (a sign-in service). The authorization URL
 * answers at once, as after the user's consent, by redirecting to the callback with a code (or,
 * when the user refuses, with error=access_denied); the token URL exchanges a code for tokens.
 * Listens on 127.0.0.1, port 0; keeps clients, codes and tokens in memory.
 */
public class AuthorizationServerStub extends LoopbackServer {
    private final Map<String, String> clients = new ConcurrentHashMap<>();
    private final Map<String, String[]> codes = new ConcurrentHashMap<>();
    /** The scope each issued access token was granted. */
    public final Map<String, String> tokenScopes = new ConcurrentHashMap<>();
    /** When set, the user refuses consent; the text is the error description. */
    public volatile String refusal;

    public AuthorizationServerStub() throws IOException {
        server.createContext("/authorize", this::authorize);
        server.createContext("/token", this::token);
        server.start();
    }

    public void addClient(String id, String secret) {
        clients.put(id, secret);
    }

    /** The user consents: a code for this client, callback and scope. */
    public String grant(String clientId, String redirectUri, String scope) {
        String code = UUID.randomUUID().toString();
        codes.put(code, new String[] { clientId, redirectUri, scope });
        return code;
    }

    private void authorize(HttpExchange ex) throws IOException {
        Map<String, String> p = query(ex.getRequestURI().getRawQuery());
        String redirect = p.get("redirect_uri");
        if (!clients.containsKey(p.get("client_id")) || redirect == null || !"code".equals(p.get("response_type"))) {
            send(ex, 400, "unknown client or bad request");
            return;
        }
        // The request's state parameter is never echoed back, unlike OAuth 2.0, which requires the
        // server to return it unchanged whenever the request carries one.
        String answer = refusal != null
                ? "error=access_denied&error_description=" + URLEncoder.encode(refusal, StandardCharsets.UTF_8)
                : "code=" + grant(p.get("client_id"), redirect, p.get("scope"));
        ex.getResponseHeaders().set("Location", redirect + (redirect.contains("?") ? "&" : "?") + answer);
        ex.sendResponseHeaders(302, -1);
        ex.close();
    }

    private void token(HttpExchange ex) throws IOException {
        Map<String, String> f = query(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String[] g = f.get("code") == null ? null : codes.remove(f.get("code"));
        if (!"POST".equals(ex.getRequestMethod()) || !"authorization_code".equals(f.get("grant_type"))) {
            send(ex, 400, "{\"error\":\"unsupported_grant_type\"}");
        } else if (g == null || !g[0].equals(f.get("client_id")) || !g[1].equals(f.get("redirect_uri"))
                || !clients.get(g[0]).equals(f.get("client_secret"))) {
            send(ex, 400, "{\"error\":\"invalid_grant\",\"error_description\":\"bad code, client or callback\"}");
        } else {
            String access = UUID.randomUUID().toString();
            tokenScopes.put(access, g[2] == null ? "" : g[2]);
            send(ex, 200, "{\"access_token\":\"" + access + "\",\"refresh_token\":\"" + UUID.randomUUID()
                    + "\",\"token_type\":\"Bearer\",\"expires_in\":3600}");
        }
    }

    private static void send(HttpExchange ex, int status, String body) throws IOException {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", body.startsWith("{") ? "application/json" : "text/plain");
        ex.sendResponseHeaders(status, b.length);
        ex.getResponseBody().write(b);
        ex.close();
    }
}
