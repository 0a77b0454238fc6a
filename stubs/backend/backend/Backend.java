/*
 * Stand-in for the shop's HTTP backend, which can't be had: a small working replacement on
 * com.sun.net.httpserver, started in-process by the tests and by the start command. It listens on
 * 127.0.0.1:80 and, with the key store that the build makes, on 127.0.0.1:443; stubs/hosts sends every
 * host name of the code here. Form POSTs to /index.php/<module>/<controller>/<action> go to one handler
 * per area (controller names compared without case); image paths answer one placeholder PNG; the pages
 * that the app loads into a WebView answer plain HTML made from the store. A form is urlencoded or, with files,
 * multipart/form-data (Form). The third-party travel site's one call, a form POST to /index.php itself, goes to
 * TravelSite. The pay SDK's gateway is PayGateway.
 */
package backend;

import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class Backend {
    private static Backend running;

    public final Store store = new Store();
    private final Map<String, Area> areas = new HashMap<>();
    private final Pages pages = new Pages(store);
    private final TravelSite travelSite = new TravelSite(store);

    private Backend() {
        areas.put("login", new LoginArea(store));
        areas.put("user", new UserArea(store));
        areas.put("pay", new PayArea(store));
        areas.put("orders", new OrdersArea(store));
        areas.put("shop", new ShopArea(store));
        areas.put("carts", new CartsArea(store));
        areas.put("tool", new ToolArea(store));
        areas.put("line", new LineArea(store));
        areas.put("index", new IndexArea(store));
        areas.put("api", new ApiArea(store));
        areas.put("products", new ProductsArea(store));
        areas.put("kanjia", new KanJiaArea(store));
        areas.put("libao", new LiBaoArea(store));
    }

    /** Starts the servers once per JVM; later calls hand back the running one. */
    public static synchronized Backend start() throws Exception {
        if (running == null) {
            Backend backend = new Backend();
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            http.createContext("/", backend::serve);
            http.start();
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            https.createContext("/", backend::serve);
            https.start();
            PayGateway.start(backend.store);
            running = backend;
        }
        return running;
    }

    /** Restores the store to its seed. */
    public void reset() {
        store.reset();
    }

    /** The key store that the build makes (the JVM's trust store): the servers' key and certificate. */
    public static KeyStore keyStore() throws Exception {
        KeyStore keys = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keys.load(in, System.getProperty("javax.net.ssl.trustStorePassword").toCharArray());
        }
        return keys;
    }

    private static SSLContext sslContext() throws Exception {
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(keyStore(), System.getProperty("javax.net.ssl.trustStorePassword").toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(factory.getKeyManagers(), null, null);
        return context;
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
            String lower = path.toLowerCase(Locale.ROOT);
            if (lower.startsWith("/public/") || lower.matches(".*\\.(png|jpe?g|gif)$")) {
                send(exchange, 200, "image/png", Store.placeholderPng());
                return;
            }
            Map<String, String> form = form(exchange);
            String html;
            synchronized (store) {
                html = pages.page(path, form);
            }
            if (html != null) {
                send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                return;
            }
            String[] parts = path.split("/");
            // "", "index.php", module, controller, action
            Area area = parts.length == 5 ? areas.get(parts[3].toLowerCase(Locale.ROOT)) : null;
            JsonElement reply;
            synchronized (store) {
                if (path.equals(TravelSite.PATH)) {
                    reply = travelSite.handle(form);
                } else {
                    reply = area == null ? null : area.handle(parts[4], form);
                }
            }
            if (reply == null) {
                send(exchange, 404, "text/plain", ("no such endpoint: " + path).getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        return Form.parse(exchange.getRequestURI().getRawQuery(), exchange.getRequestHeaders().getFirst("Content-Type"),
                exchange.getRequestBody().readAllBytes());
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
