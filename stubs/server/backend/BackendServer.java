// Stand-in for the app's backend, not the product's own code: a small HTTP server (the JDK's
// com.sun.net.httpserver and Gson) answering the app's calls
//   GET /QylaService.svc/?json=<Operation>&<Param>=...   (and /Service1.svc/?json=ScanCard&FileName=...)
// with a JSON array computed by Store from its in-memory data, and keeping the files the Firebase
// Storage stand-in uploads: PUT /storage/<path> stores the body, GET /storage/<path> returns it.
// Tests: BackendServer.start(0), then Constants.url = server.url(). Alone: java backend.BackendServer [port]
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BackendServer {

    private final HttpServer http;
    private final Store store = new Store();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    private BackendServer(HttpServer http) {
        this.http = http;
    }

    /** Starts on 127.0.0.1:port (0 = any free port). */
    public static BackendServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            BackendServer server = new BackendServer(http);
            http.createContext("/", server::handle);
            http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    /** What the app's Constants.url gets: "http://127.0.0.1:<port>", no trailing slash. */
    public String url() { return "http://127.0.0.1:" + port(); }

    /** Everything the server holds: members, cards, card bank, requests, notifications, views, the mail/SMS log, files... */
    public Store store() { return store; }

    public void stop() { http.stop(0); }

    public static void main(String[] args) throws InterruptedException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in running at " + server.url());
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            if (path.startsWith("/storage/")) {
                storage(ex, ex.getRequestURI().getPath().substring("/storage/".length()));
            } else if (path.matches("/(QylaService|Service1)\\.svc/?")) {
                operation(ex, path.startsWith("/Service1"));
            } else {
                reply(ex, 404, "text/plain", "Not found: " + path);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply(ex, 500, "text/plain", String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    /** ScanCard is served on /Service1.svc/, every other operation on /QylaService.svc/. */
    private void operation(HttpExchange ex, boolean scanService) throws IOException {
        Map<String, String> params = query(ex.getRequestURI().getRawQuery());
        String op = params.getOrDefault("json", "");
        List<Store.Row> rows = scanService == op.equals("ScanCard") ? store.call(op, params, baseUrl(ex)) : null;
        if (rows == null) reply(ex, 400, "text/plain", "Unknown operation: " + op);
        else reply(ex, 200, "application/json; charset=utf-8", gson.toJson(rows));
    }

    private void storage(HttpExchange ex, String path) throws IOException {
        if (ex.getRequestMethod().equals("PUT")) {
            byte[] body = ex.getRequestBody().readAllBytes();
            synchronized (store) { store.files.put(path, body); }
            ex.sendResponseHeaders(200, -1);
            return;
        }
        byte[] data;
        synchronized (store) { data = store.files.get(path); }
        if (data == null) {
            reply(ex, 404, "text/plain", "No file " + path);
            return;
        }
        ex.getResponseHeaders().set("Content-Type", contentType(path));
        ex.sendResponseHeaders(200, data.length == 0 ? -1 : data.length);
        ex.getResponseBody().write(data);
    }

    static String contentType(String path) {
        String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
        switch (ext) {
            case "png": return "image/png";
            case "gif": return "image/gif";
            case "webp": return "image/webp";
            case "mp3": return "audio/mpeg";
            case "3gp": return "video/3gpp";
            case "mp4": return "video/mp4";
            case "txt": return "text/plain";
            default: return "image/jpeg";
        }
    }

    /** The server's url as the caller reached it (from the Host header), for download urls. */
    private String baseUrl(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        return host == null || host.isEmpty() ? url() : "http://" + host;
    }

    static Map<String, String> query(String raw) {
        Map<String, String> params = new LinkedHashMap<>();
        if (raw == null) return params;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq), value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    private static void reply(HttpExchange ex, int status, String contentType, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        ex.getResponseBody().write(bytes);
    }
}
