// Stand-in for the app's backend (server.example, api.server.example), for the tests and the
// start command: an HTTPS server on 127.0.0.1:443 that keeps its data in memory and computes each
// answer from the request.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JokeServer {
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private static final class Joke {
        int id;
        int userId;
        String text;
        String category;
        String createdAt;

        Joke(int id, int userId, String text, String category, String createdAt) {
            this.id = id;
            this.userId = userId;
            this.text = text;
            this.category = category;
            this.createdAt = createdAt;
        }
    }

    private static final String OWNER = "stub.server.owner";
    private static final String OWNER_ID = Integer.toHexString(System.identityHashCode(JokeServer.class));
    private static HttpsServer server;
    private static ExecutorService executor;
    private static boolean seeded;
    private static final List<Joke> jokes = new ArrayList<>();
    private static final Map<String, JSONObject> users = new LinkedHashMap<>();
    private static final List<JSONObject> feedback = new ArrayList<>();
    private static final List<JSONObject> requests = new ArrayList<>();

    private JokeServer() {
    }

    public static synchronized void start() {
        if (server != null) {
            return;
        }
        if (!seeded) {
            reset();
        }
        try {
            HttpsServer s = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
            s.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            if (executor == null) {
                executor = Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "joke-server");
                    t.setDaemon(true);
                    return t;
                });
            }
            s.setExecutor(executor);
            s.createContext("/", JokeServer::handle);
            s.start();
            server = s;
            System.setProperty(OWNER, OWNER_ID);
        } catch (BindException e) {
            String owner = System.getProperty(OWNER);
            if (owner == null || owner.equals(OWNER_ID)) {
                throw new IllegalStateException("port 443 is taken", e);
            }
            // Another class loader's copy in this JVM already listens; that one answers.
        } catch (Exception e) {
            throw new IllegalStateException("stub server failed to start", e);
        }
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
            System.clearProperty(OWNER);
        }
    }

    public static synchronized void reset() {
        jokes.clear();
        users.clear();
        feedback.clear();
        requests.clear();
        String now = LocalDateTime.now().format(DATE);
        for (String line : seedLines()) {
            int tab = line.indexOf('\t');
            if (line.isBlank() || tab < 0) {
                continue;
            }
            jokes.add(new Joke(jokes.size() + 1, 0, line.substring(tab + 1).trim(), line.substring(0, tab).trim(), now));
        }
        seeded = true;
    }

    public static synchronized List<JSONObject> requests() {
        return copy(requests);
    }

    public static synchronized List<JSONObject> feedback() {
        return copy(feedback);
    }

    private static List<JSONObject> copy(List<JSONObject> list) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : list) {
            try {
                out.add(new JSONObject(o.toString()));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return out;
    }

    private static List<String> seedLines() {
        Path file = Paths.get(System.getProperty("stub.server.seed", "stubs/jokes.tsv"));
        try {
            return Files.readAllLines(file, StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read the seed " + file.toAbsolutePath(), e);
        }
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("stub.server.keystore", "target/stub-server.p12"))) {
            store.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        int code = 200;
        JSONObject answer;
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            JSONObject params = new JSONObject();
            addForm(params, exchange.getRequestURI().getRawQuery());
            if (body.startsWith("{")) {
                JSONObject json = new JSONObject(body);
                for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    params.put(key, json.get(key));
                }
            } else {
                addForm(params, body);
            }
            String path = exchange.getRequestURI().getPath();
            answer = answer(path, params);
            code = answer.optInt("code", 200);
            answer.remove("code");
        } catch (Exception e) {
            code = 400;
            answer = status(false, "bad request: " + e.getMessage());
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        // No kept-alive connections, so that a stopped server answers no more requests.
        exchange.getResponseHeaders().set("Connection", "close");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void addForm(JSONObject params, String form) throws JSONException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static synchronized JSONObject answer(String path, JSONObject params) throws JSONException {
        JSONObject logged = new JSONObject(params.toString());
        logged.put("path", path);
        requests.add(logged);
        String route = path.replaceAll("/+$", "");
        switch (route) {
            case "/jokes":
                return listJokes(params);
            case "/jokes/category":
                return categoryJokes(params);
            case "/createJoke":
                return createJoke(params);
            case "/feedback":
                return addFeedback(params);
            case "/signup":
                return signup(params);
            case "/deleteJoke":
                return deleteJoke(params);
            default:
                return status(false, "no such path: " + path).put("code", 404);
        }
    }

    private static JSONObject listJokes(JSONObject params) throws JSONException {
        JSONArray out = new JSONArray();
        if (params.has("secret")) {
            JSONObject user = users.get(params.optString("secret").trim());
            for (Joke j : jokes) {
                if (user != null && j.userId == user.getInt("id")) {
                    out.put(toJson(j));
                }
            }
        } else {
            int offset = Math.max(0, params.optInt("offset", 0));
            for (int i = offset; i < jokes.size() && i < offset + 15; i++) {
                out.put(toJson(jokes.get(i)));
            }
        }
        return new JSONObject().put("joke", out);
    }

    private static JSONObject categoryJokes(JSONObject params) throws JSONException {
        String key = params.optString("key").trim();
        int after = params.optInt("id", 0);
        JSONArray out = new JSONArray();
        for (Joke j : jokes) {
            if (out.length() < 10 && j.id > after && j.category.equals(key)) {
                out.put(toJson(j));
            }
        }
        return new JSONObject().put("jokes", out);
    }

    private static JSONObject createJoke(JSONObject params) throws JSONException {
        String text = params.optString("joke");
        if (text.isEmpty()) {
            return status(false, "joke is empty").put("code", 400);
        }
        int id = 1;
        for (Joke j : jokes) {
            id = Math.max(id, j.id + 1);
        }
        String category = params.optString("category").trim();
        jokes.add(new Joke(id, params.optInt("user_id", 0), text, category.isEmpty() ? "1" : category,
                LocalDateTime.now().format(DATE)));
        return status(true, "Joke created").put("id", id);
    }

    private static JSONObject addFeedback(JSONObject params) throws JSONException {
        String text = params.optString("feedback");
        if (text.isEmpty()) {
            return status(false, "feedback is empty").put("code", 400);
        }
        feedback.add(new JSONObject()
                .put("rating", params.optInt("rating", 0))
                .put("feedback", text)
                .put("email", params.optString("email"))
                .put("created_at", LocalDateTime.now().format(DATE)));
        return status(true, "Thanks for your feedback");
    }

    private static JSONObject signup(JSONObject params) throws JSONException {
        String email = params.optString("email").trim();
        if (!email.contains("@")) {
            return status(false, "invalid email").put("code", 400);
        }
        JSONObject user = users.get(email);
        if (user == null) {
            user = new JSONObject().put("id", users.size() + 1).put("email", email);
            for (String field : new String[] {"user_name", "pic_url", "login_type", "sha256"}) {
                user.put(field, "");
            }
            users.put(email, user);
        }
        for (String field : new String[] {"user_name", "pic_url", "login_type", "sha256"}) {
            if (params.has(field)) {
                user.put(field, params.optString(field));
            }
        }
        return new JSONObject().put("data", new JSONObject(user.toString()));
    }

    private static JSONObject deleteJoke(JSONObject params) throws JSONException {
        JSONObject user = users.get(params.optString("email").trim());
        int id = params.optInt("id", -1);
        for (Iterator<Joke> it = jokes.iterator(); user != null && it.hasNext(); ) {
            Joke j = it.next();
            if (j.id == id && j.userId == user.getInt("id")) {
                it.remove();
                return status(true, "Joke deleted");
            }
        }
        return status(false, "Joke not found");
    }

    private static JSONObject toJson(Joke j) throws JSONException {
        return new JSONObject().put("id", j.id).put("joke", j.text).put("created_at", j.createdAt)
                .put("category", j.category);
    }

    private static JSONObject status(boolean ok, String message) {
        try {
            return new JSONObject().put("status", ok).put("message", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
