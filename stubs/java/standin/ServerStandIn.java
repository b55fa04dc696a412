/*
 * Stand-in for the app's three servers, which can't be had here: the dashboard (BASE_URL),
 * the safety monitoring center (SAFETY_BASE_URL) and the walrus location tracker
 * (WALRUS_BASE_URL). One JDK HTTP server on 127.0.0.1 serves them under /dashboard, /safety
 * and /walrus; it checks bearer tokens against the users it was started with and keeps what
 * each user sent. Tests start it in-process; main() starts it by hand.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServerStandIn {
    private static final Map<String, String> SESSION_STATUS = Map.of("activate", "active",
            "alarm", "alarm", "pause", "paused", "resume", "active", "end", "ended", "duress", "duress");

    /** A user the server knows, found by its bearer token, and what it sent. */
    public static class Account {
        public final String token;
        public final JsonObject login = new JsonObject();
        public volatile boolean revoked;
        public final JsonArray dashboardLocations = new JsonArray();
        public final JsonArray walrusLocations = new JsonArray();
        /** Last body of each session request by its name, "actions" in arrival order, "status". */
        public volatile JsonObject session = new JsonObject();

        public Account(String token, int userId, String firstName, String lastName, String email,
                       int deviceId, String deviceUuid, String updateUrl) {
            this.token = token;
            JsonObject user = new JsonObject();
            user.addProperty("id", userId);
            user.addProperty("firstName", firstName);
            user.addProperty("lastName", lastName);
            user.addProperty("email", email);
            JsonObject device = new JsonObject();
            device.addProperty("id", deviceId);
            device.addProperty("uuid", deviceUuid);
            login.add("user", user);
            login.add("device", device);
            login.addProperty("updateUrl", updateUrl);
        }
    }

    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final HttpServer server;

    public ServerStandIn(Account... known) throws IOException {
        for (Account account : known) accounts.put(account.token, account);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        Account account = auth == null ? null : accounts.get(auth.replaceFirst("^Bearer ", ""));
        if (account == null || account.revoked) {
            reply(exchange, 401, "{\"error\":\"unauthorized\"}");
            return;
        }
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonElement body = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text);
        boolean post = exchange.getRequestMethod().equals("POST");
        synchronized (account) {
            if (path.equals("/dashboard/auth/mobile/login") && !post) {
                reply(exchange, 200, account.login.toString());
            } else if (path.equals("/dashboard/auth/mobile/logout") && post) {
                account.revoked = true;
                reply(exchange, 200, "{}");
            } else if (path.equals("/dashboard/locations") && post) {
                account.dashboardLocations.add(body);
                reply(exchange, 200, account.dashboardLocations.toString());
            } else if (path.equals("/walrus/locations") && post) {
                account.walrusLocations.add(body);
                reply(exchange, 200, account.walrusLocations.toString());
            } else if (path.startsWith("/safety/session/") && post) {
                String action = path.substring("/safety/session/".length());
                JsonObject session = action.equals("activate") ? new JsonObject() : account.session.deepCopy();
                if (!session.has("actions")) session.add("actions", new JsonArray());
                session.getAsJsonArray("actions").add(action);
                session.add(action, body);
                boolean panic = body.isJsonObject() && body.getAsJsonObject().has("panic")
                        && body.getAsJsonObject().get("panic").getAsBoolean();
                String status = action.equals("activate") && panic ? "alarm" : SESSION_STATUS.get(action);
                if (status != null) session.addProperty("status", status);
                account.session = session;
                reply(exchange, 200, session.toString());
            } else {
                reply(exchange, 404, "{\"error\":\"not found\"}");
            }
        }
    }

    private static void reply(HttpExchange exchange, int code, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** By hand: ServerStandIn [token [email]] starts one user and prints the three base URLs. */
    public static void main(String[] args) throws IOException {
        String token = args.length > 0 ? args[0] : "demo-token";
        String email = args.length > 1 ? args[1] : "demo@example.com";
        ServerStandIn server = new ServerStandIn(new Account(token, 1, "Demo", "User", email, 1, "demo-device", "https://example.com/update"));
        System.out.println("dashboard " + server.url() + "/dashboard, safety " + server.url()
                + "/safety, walrus " + server.url() + "/walrus, token " + token);
        Runtime.getRuntime().addShutdownHook(new Thread(() -> System.out.println(new Gson().toJson(server.accounts))));
    }
}
