/*
 * Stand-in for the device cloud, which can't be had here: a small HTTP server on this machine.
 * It keeps one JSON object for each nearable identifier under /nearables/{identifier}; a PUT
 * merges the body's fields into it and answers with the object, a GET answers the object, or 404
 * for an identifier that it doesn't know.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CloudServer {

    private static final String PATH = "/nearables/";

    private final Map<String, JSONObject> nearables = new HashMap<>();

    /** Starts it on that port of the loopback address; 0 takes a free port. */
    public static HttpServer start(int port) throws IOException {
        CloudServer cloud = new CloudServer();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PATH, cloud::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Cloud stand-in at http://localhost:" + server.getAddress().getPort());
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String identifier = exchange.getRequestURI().getPath().substring(PATH.length());
        JSONObject nearable = nearables.get(identifier);
        int status = 200;
        try {
            if ("PUT".equals(exchange.getRequestMethod())) {
                if (nearable == null) {
                    nearable = new JSONObject();
                    nearables.put(identifier, nearable);
                }
                JSONObject body = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                for (Iterator<String> keys = body.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    nearable.put(key, body.get(key));
                }
            } else if (!"GET".equals(exchange.getRequestMethod())) {
                status = 405;
            } else if (nearable == null) {
                status = 404;
            }
        } catch (JSONException e) {
            status = 400;
        }
        byte[] answer = status == 200 ? nearable.toString().getBytes(StandardCharsets.UTF_8) : new byte[0];
        exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
        exchange.getResponseBody().write(answer);
        exchange.close();
    }
}
