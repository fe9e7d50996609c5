package CalsaVan;

import java.io.IOException;
import java.net.InetSocketAddress;

import com.sun.net.httpserver.HttpServer;

/**
 * Base of the stand-in servers: an HTTP server on 127.0.0.1 at a free port. Each stand-in adds its
 * handlers, then starts it.
 */
class LoopbackServer implements AutoCloseable {
    protected final HttpServer server;
    /** http://127.0.0.1:port */
    public final String url;

    LoopbackServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        url = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
