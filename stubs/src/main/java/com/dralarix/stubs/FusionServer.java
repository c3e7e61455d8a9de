// Stand-in for the SDK's own server: POST /event (a report), POST /upload?name=N (stores file N), GET /files/N,
// GET /plugin?ver=V (the stored plugin if newer than V), GET /entry/CODE (the entry page).
package com.dralarix.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class FusionServer {
    public final List<Map<String, String>> events = new CopyOnWriteArrayList<>();
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private HttpServer server;
    private int pluginVer = -1;

    public static FusionServer start() throws IOException {
        FusionServer fusion = new FusionServer();
        fusion.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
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
        byte[] answer = null;
        if (path.equals("/event")) {
            events.add(form(new String(body, StandardCharsets.UTF_8)));
            answer = "{}".getBytes();
        } else if (path.equals("/upload") && query.containsKey("name")) {
            files.put(query.get("name"), body);
            answer = ("{\"url\":\"" + url() + "/files/" + query.get("name") + "\"}").getBytes();
        } else if (path.startsWith("/files/")) {
            answer = files.get(path.substring(7));
        } else if (path.equals("/plugin") && pluginVer > Integer.parseInt(query.getOrDefault("ver", "0"))) {
            answer = files.get("plugin.jar");
        } else if (path.startsWith("/entry/")) {
            answer = ("<html><body><h1>" + path.substring(7) + "</h1><script>CTBridge.callHandler('appInstall', "
                    + "JSON.stringify({pkg: 'com.example.app', index: '0'}), 'entry');</script></body></html>").getBytes();
        }
        exchange.sendResponseHeaders(answer != null ? 200 : path.equals("/plugin") ? 204 : 404, answer == null ? -1 : answer.length);
        if (answer != null) {
            exchange.getResponseBody().write(answer);
        }
        exchange.close();
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : raw == null || raw.isEmpty() ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            fields.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return fields;
    }
}
