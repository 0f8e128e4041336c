// A replacement for the app's backend and media server, for local runs and tests (the real ones
// can't be had here): the HTTP plumbing, on the JDK's server, bound to 127.0.0.1. The Branch link SDK
// takes HTTPS alone: the same routes answer over HTTPS on the next port, with the certificate in tls.p12.
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public final class BackendServer {
    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** Everything the server knows; tests may read it, and add a user's purchases to it. */
    public final BackendState state;
    /** Presents and trusts the certificate of tls.p12 (made for 127.0.0.1): the HTTPS side, and a host's trust in it. */
    public static final SSLContext TLS = tls();
    private final HttpServer http;
    private final HttpsServer https;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final List<Route> routes = new ArrayList<>();

    /** Starts the server by hand: port from the system property iqraaly.backend.port (8089). */
    public static void main(String[] args) throws IOException {
        BackendServer server = start(Integer.getInteger("iqraaly.backend.port", 8089));
        System.out.println("Backend stand-in listening at " + server.baseUrl());
    }

    /** Starts a server with a fresh state on 127.0.0.1:port (0 picks a free port). */
    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        state = new BackendState(this::baseUrl);
        Api.register(this);
        http.createContext("/", this::handle);
        http.setExecutor(executor);
        http.start();
        https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port == 0 ? 0 : port + 1), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(TLS));
        https.createContext("/", this::handle);
        https.setExecutor(executor);
        https.start();
    }

    private static SSLContext tls() {
        try (var in = BackendServer.class.getResourceAsStream("tls.p12")) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, "backend".toCharArray());
            KeyManagerFactory km = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            km.init(keys, "backend".toCharArray());
            TrustManagerFactory tm = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tm.init(keys);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(km.getKeyManagers(), tm.getTrustManagers(), null);
            return tls;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
        executor.shutdownNow();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    // ---- routing

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** Who may call a route: anyone, a signed-in user (bearer token), or the media client (basic auth). */
    enum Access { OPEN, USER, MEDIA }

    private record Route(String method, Pattern path, Access access, Handler handler) {}

    void on(String method, String path, Access access, Handler handler) {
        routes.add(new Route(method, Pattern.compile(path.replaceAll("\\{\\w+}", "([^/]+)")), access, handler));
    }

    /** A request: its path variables, and its query, form, multipart and JSON body fields in one map. */
    static final class Req {
        final List<String> vars = new ArrayList<>();
        final Map<String, String> params = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        BackendState.User user;

        String s(String key) {
            return params.get(key);
        }

        String var(int i) {
            return vars.get(i);
        }

        int i(String key, int otherwise) {
            try {
                return Integer.parseInt(params.get(key).trim());
            } catch (RuntimeException e) {
                return otherwise;
            }
        }
    }

    /** An HTTP status other than 200, with its body. */
    static final class Status extends RuntimeException {
        final int code;

        Status(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A binary answer. */
    record Bytes(String type, byte[] body) {}

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "").replaceFirst("/+$", "");
            Object out;
            try {
                out = dispatch(ex, method, path);
            } catch (Status s) {
                out = s;
            } catch (Exception e) {
                e.printStackTrace();
                out = new Status(500, String.valueOf(e));
            }
            int status = 200;
            String type = "application/json; charset=utf-8";
            byte[] body;
            if (out instanceof Status s) {
                status = s.code;
                body = GSON.toJson(Api.result(s.code, s.getMessage())).getBytes(StandardCharsets.UTF_8);
                if (s.code == 401 && path.startsWith("media/")) ex.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"media\"");
            } else if (out instanceof Bytes b) {
                type = b.type();
                body = b.body();
            } else {
                body = GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
            }
            ex.getResponseHeaders().add("Content-Type", type);
            if (method.equals("HEAD")) {
                ex.getResponseHeaders().add("Content-Length", String.valueOf(body.length));
                ex.sendResponseHeaders(status, -1);
                return;
            }
            ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
    }

    private Object dispatch(HttpExchange ex, String method, String path) throws Exception {
        String verb = method.equals("HEAD") ? "GET" : method;
        for (Route route : routes) {
            Matcher m = route.path().matcher(path);
            if (!route.method().equals(verb) || !m.matches()) continue;
            Req r = new Req();
            for (int g = 1; g <= m.groupCount(); g++) r.vars.add(URLDecoder.decode(m.group(g), StandardCharsets.UTF_8));
            readParams(ex, r);
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            synchronized (state) {
                r.user = state.userByBearer(auth);
                if (route.access() == Access.USER && r.user == null) throw new Status(401, "Unauthenticated");
                if (route.access() == Access.MEDIA && !state.mediaCredentialsMatch(auth)) throw new Status(401, "Unauthenticated");
                return route.handler().handle(r);
            }
        }
        throw new Status(404, "No such endpoint: " + method + " " + path);
    }

    private static void readParams(HttpExchange ex, Req r) throws IOException {
        putForm(r.params, ex.getRequestURI().getRawQuery());
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (body.length == 0) return;
        if (type.startsWith("application/x-www-form-urlencoded")) {
            putForm(r.params, new String(body, StandardCharsets.UTF_8));
        } else if (type.startsWith("application/json")) {
            JsonElement json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            if (json.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                    JsonElement v = e.getValue();
                    if (!v.isJsonNull()) r.params.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
            }
        } else if (type.startsWith("multipart/form-data")) {
            readMultipart(body, type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1"), r);
        }
    }

    private static void putForm(Map<String, String> into, String form) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** Text parts go to params, file parts (those with a filename) to files, by part name. */
    private static void readMultipart(byte[] body, String boundary, Req r) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String content = part.substring(split + 4).replaceFirst("\r\n$", "");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) continue;
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (head.contains("filename=")) r.files.put(name.group(1), bytes);
            else r.params.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
        }
    }

    static String basicAuth(String user, String password) {
        return "Basic " + Base64.getEncoder().encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8));
    }
}
