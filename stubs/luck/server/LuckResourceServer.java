package luck.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Stand-in for the maker's luck resource server, which tells the game where the luck entry icon of
 * an app lies. It serves GET &lt;path&gt;?attribution=...&amp;packageName=... at the address it is
 * given (the luck config's resource server address) and answers the GetResourceUrlEntity JSON: code
 * 0 and data.resourceUrl for a package listed in resources.properties (paths, resolved against the
 * server's own address), or code 404 and errmsg for a package it does not know.
 */
public class LuckResourceServer implements HttpHandler {
    private final HttpServer server;
    private final URI address;
    private final Properties resources = new Properties();

    private LuckResourceServer(URI address) throws IOException {
        this.address = address;
        try (InputStream in = LuckResourceServer.class.getResourceAsStream("resources.properties")) {
            resources.load(in);
        }
        server = HttpServer.create(new InetSocketAddress(address.getHost(), address.getPort()), 0);
        server.createContext(address.getPath(), this);
    }

    public static LuckResourceServer start(String address) throws IOException {
        LuckResourceServer luckServer = new LuckResourceServer(URI.create(address));
        luckServer.server.start();
        return luckServer;
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] keyValue = pair.split("=", 2);
                query.put(keyValue[0], keyValue.length > 1 ? URLDecoder.decode(keyValue[1], "UTF-8") : "");
            }
        }
        String path = resources.getProperty(String.valueOf(query.get("packageName")));
        Map<String, Object> answer = new HashMap<>();
        if (path != null) {
            Map<String, String> data = new HashMap<>();
            data.put("resourceUrl", address.resolve(path).toString());
            answer.put("code", 0);
            answer.put("data", data);
        } else {
            answer.put("code", 404);
            answer.put("errmsg", "unknown package " + query.get("packageName"));
        }
        byte[] body = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
