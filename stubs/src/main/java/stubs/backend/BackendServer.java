// Stand-in for the library's own backend (remote config, errors, events, placements), for tests
// and the example. Not the real service.
package stubs.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A JDK HTTP server on 127.0.0.1. It serves the config file (read again on each request) on
 * GET /v2/mediations, answers 200 to POST /v2/errors, /v2/events and /v2/placements, and keeps and
 * prints each request it receives. Other paths answer 404; AdServer adds the ad-server routes.
 */
public final class BackendServer {

    private final HttpServer server;
    private final File config;
    private final List<String> received = new CopyOnWriteArrayList<>();

    private BackendServer(HttpServer server, File config) {
        this.server = server;
        this.config = config;
    }

    public static BackendServer start(int port, File config) throws IOException {
        final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        final BackendServer backend = new BackendServer(server, config);
        server.createContext("/v2/mediations", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                backend.receive(exchange);
                reply(exchange, 200, "application/json", Files.readAllBytes(backend.config.toPath()));
            }
        });
        final HttpHandler ok = new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                backend.receive(exchange);
                reply(exchange, 200, "application/json", "{}".getBytes("UTF-8"));
            }
        };
        server.createContext("/v2/errors", ok);
        server.createContext("/v2/events", ok);
        server.createContext("/v2/placements", ok);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                backend.receive(exchange);
                reply(exchange, 404, "text/plain", "Not found".getBytes("UTF-8"));
            }
        });
        AdServer.register(server, backend);
        server.start();
        return backend;
    }

    /**
     * Like http://127.0.0.1:8123, the value for the garmedex.backend property.
     */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Each request received so far, one line each: method, path, query and body.
     */
    public List<String> received() {
        return received;
    }

    /**
     * Reads the request body, keeps and prints the request's line, and returns the body.
     */
    String receive(HttpExchange exchange) throws IOException {
        final InputStream in = exchange.getRequestBody();
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        final byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, read);
        }
        final String body = bytes.toString("UTF-8");
        final String query = exchange.getRequestURI().getRawQuery();
        final String line = exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawPath()
                + (query == null ? "" : "?" + query) + (body.isEmpty() ? "" : " " + body.replace('\n', ' '));
        received.add(line);
        System.out.println("backend: " + line);
        return body;
    }

    static void reply(HttpExchange exchange, int code, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(code, body.length);
        final OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /**
     * Arguments: port (0 for any free one), config file. Runs until the process is stopped.
     */
    public static void main(String[] args) throws IOException {
        final BackendServer backend = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("backend: listening on " + backend.baseUrl());
    }
}
