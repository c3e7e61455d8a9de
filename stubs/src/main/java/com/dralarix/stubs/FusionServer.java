package com.dralarix.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.LinkedHashMap;

/**
 * Stand-in for the SDK's own server: one small HTTP server on this machine.
 * POST /event takes an event report (form fields), POST /upload?name=N stores the body as file N,
 * GET /files/N serves a stored file, GET /plugin?ver=V serves a stored plugin newer than V,
 * GET /entry/CODE serves the entry page of an ad code.
 */
public class FusionServer {
    public final List<Map<String, String>> events = new CopyOnWriteArrayList<>();
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final HttpServer server;
    private int pluginVer = -1;

    private FusionServer(HttpServer server) {
        this.server = server;
    }

    public static FusionServer start() throws IOException {
        FusionServer fusion = new FusionServer(HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0));
        fusion.server.createContext("/", fusion::handle);
        fusion.server.start();
        return fusion;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void putPlugin(int version, byte[] jar) {
        files.put("plugin.jar", jar);
        pluginVer = version;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
        byte[] body = exchange.getRequestBody().readAllBytes();
        if (path.equals("/event")) {
            events.add(form(new String(body, StandardCharsets.UTF_8)));
            send(exchange, 200, "{}".getBytes(), "application/json");
        } else if (path.equals("/upload") && query.containsKey("name")) {
            files.put(query.get("name"), body);
            send(exchange, 200, ("{\"url\":\"" + url() + "/files/" + query.get("name") + "\"}").getBytes(), "application/json");
        } else if (path.startsWith("/files/") && files.containsKey(path.substring(7))) {
            send(exchange, 200, files.get(path.substring(7)), "application/octet-stream");
        } else if (path.equals("/plugin")) {
            boolean newer = pluginVer > Integer.parseInt(query.getOrDefault("ver", "0"));
            send(exchange, newer ? 200 : 204, newer ? files.get("plugin.jar") : null, "application/java-archive");
        } else if (path.startsWith("/entry/")) {
            String code = path.substring(7);
            String page = "<html><body><h1>" + code + "</h1><script>"
                    + "CTBridge.callHandler('appInstall', JSON.stringify({pkg: 'com.example.app', index: '" + code + "'}), 'entry');"
                    + "</script></body></html>";
            send(exchange, 200, page.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
        } else {
            send(exchange, 404, null, "text/plain");
        }
    }

    private static void send(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> fields = new LinkedHashMap<>();
        if (raw != null && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                fields.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return fields;
    }
}
