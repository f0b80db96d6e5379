/*
 * Stand-in for the HTTPS front of the app's servers: the shared base of LicenceServer and
 * TenantServer. Listens on 127.0.0.1 on an ephemeral port with the self-signed certificate the
 * build makes (system properties stub.keystore, stub.keystore.password), takes the JSON object the
 * app POSTs and answers the JSON text a subclass computes from it.
 */
package stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public abstract class StubHttpsServer
{
    private HttpsServer server;

    /**
     * The reply body for a POST of body to path, or null when the path is unknown (404). A body
     * that is not a JSON object, or a RuntimeException from here (say a field without the JSON it
     * should hold), answers 400.
     */
    protected abstract JsonObject reply(String path, JsonObject body);

    public void start() throws Exception
    {
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop()
    {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /**
     * "localhost:PORT", the host the certificate is made for.
     */
    public String address()
    {
        return "localhost:" + server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException
    {
        try (InputStream in = exchange.getRequestBody()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            if (!"POST".equals(exchange.getRequestMethod())) {
                send(exchange, 405, json("error", "POST only").toString());
                return;
            }
            JsonObject answer;
            try {
                answer = reply(exchange.getRequestURI().getPath(), JsonParser.parseString(body).getAsJsonObject());
            } catch (RuntimeException e) {
                send(exchange, 400, json("error", "malformed request: " + e).toString());
                return;
            }
            if (answer == null) {
                send(exchange, 404, json("error", "not found").toString());
            } else {
                send(exchange, 200, answer.toString());
            }
        } finally {
            exchange.close();
        }
    }

    /**
     * A JSON object from key, value pairs; a value is a String (null for JSON null) or a JsonElement.
     */
    protected static JsonObject json(Object... pairs)
    {
        JsonObject object = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object value = pairs[i + 1];
            if (value instanceof JsonElement) {
                object.add((String) pairs[i], (JsonElement) value);
            } else {
                object.addProperty((String) pairs[i], (String) value);
            }
        }
        return object;
    }

    /**
     * The field as text: "" when absent or null, a JSON value's text otherwise.
     */
    protected static String str(JsonObject object, String key)
    {
        JsonElement value = object.get(key);
        if (value == null || value.isJsonNull()) {
            return "";
        }
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    private static void send(HttpExchange exchange, int code, String text) throws IOException
    {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static SSLContext sslContext() throws Exception
    {
        char[] password = System.getProperty("stub.keystore.password", "changeit").toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("stub.keystore", "target/stub-tls.p12"))) {
            store.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }
}
