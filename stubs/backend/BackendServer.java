package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's backend server: answers every endpoint the app calls with
 * {code, msg, data}, built from one small data file (stubs/backend/data.json) held in memory, so
 * follows, likes and comments change it for the life of the server. Runs on the JDK's own HTTP
 * server on a free local port; the app reaches it through the easyhttp.host setting.
 */
public class BackendServer {

    public static final int OK = 0, FAILED = 1, EXPIRED = 20014;
    public static final String DATA_FILE = "stubs/backend/data.json";

    /** One endpoint: builds the data of the answer, or throws Failure. */
    public interface Route {
        JsonElement answer(Call call) throws Failure;
    }

    /** An answer with a code other than OK. */
    public static class Failure extends Exception {
        final int code;

        public Failure(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static final Pattern SESSION = Pattern.compile("(?:^|;\\s*)session=([^;]+)");
    private static final Pattern FILE = Pattern.compile("filename=\"([^\"]*)\"");

    final JsonObject data;
    private final Map<String, Route> routes = new HashMap<>();
    /** Login tokens handed out, each to the uid it stands for. */
    final Map<String, String> sessions = new HashMap<>();
    /** The captcha last sent to each phone number. */
    public final Map<String, String> captchas = new HashMap<>();
    /** Every request received, as "path data", oldest first. */
    public final List<String> received = Collections.synchronizedList(new ArrayList<String>());
    private HttpServer http;

    public BackendServer() throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(DATA_FILE), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        Account.register(this);
        Social.register(this);
        Profiles.register(this);
        Feed.register(this);
        Comments.register(this);
        Search.register(this);
        Discover.register(this);
        Messages.register(this);
    }

    /** Starts a server with fresh data on a free port of this machine. */
    public static BackendServer start() throws IOException {
        BackendServer server = new BackendServer();
        server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.http.createContext("/", server::handle);
        server.http.start();
        return server;
    }

    /** The base URL to give the app's easyhttp.host setting. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Forgets every login token, as a server does when sessions expire. */
    public void expireSessions() {
        sessions.clear();
    }

    void route(String path, Route route) {
        routes.put(path, route);
    }

    /** The data file's list of that name. */
    public JsonArray list(String name) {
        return data.getAsJsonArray(name);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/", "");
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        String json = dataField(body, exchange.getRequestHeaders().getFirst("Content-Type"));
        received.add(path + " " + json);
        JsonObject answer = new JsonObject();
        try {
            Route route = routes.get(path);
            if (route == null) {
                throw new Failure(FAILED, "未知接口: " + path);
            }
            JsonObject params = json.isEmpty() ? new JsonObject() : JsonParser.parseString(json).getAsJsonObject();
            Matcher cookie = SESSION.matcher(String.valueOf(exchange.getRequestHeaders().getFirst("Cookie")));
            Call call = new Call(this, params, cookie.find() ? cookie.group(1) : null);
            for (Matcher file = FILE.matcher(body); file.find(); ) {
                call.files.add(file.group(1));
            }
            if (!call.str("comm.apptoken").isEmpty() && !sessions.containsKey(call.str("comm.apptoken"))) {
                throw new Failure(EXPIRED, "登录已过期，请重新登录");
            }
            JsonElement result;
            synchronized (this) {
                result = route.answer(call);
            }
            if (result instanceof JsonObject && ((JsonObject) result).has("loginRandom")) {
                // a login also opens a cookie session, for the chat server's requests without comm
                exchange.getResponseHeaders().add("Set-Cookie", "session=" + ((JsonObject) result).get("loginRandom").getAsString() + "; Path=/");
            }
            answer.addProperty("code", OK);
            answer.addProperty("msg", "成功");
            answer.add("data", result);
        } catch (Failure f) {
            answer.addProperty("code", f.code);
            answer.addProperty("msg", f.getMessage());
        }
        byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /** The `data` field of a form or multipart body; "" when there is none. */
    private static String dataField(String body, String contentType) throws IOException {
        if (contentType != null && contentType.startsWith("multipart/")) {
            int name = body.indexOf("name=\"data\"");
            if (name < 0) {
                return "";
            }
            int start = body.indexOf("\r\n\r\n", name) + 4;
            return body.substring(start, body.indexOf("\r\n--", start));
        }
        for (String pair : body.split("&")) {
            if (pair.startsWith("data=")) {
                return URLDecoder.decode(pair.substring(5), "UTF-8");
            }
        }
        return "";
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
