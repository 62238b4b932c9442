package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the servers that the app talks to and that can't be had here (update server, game
 * server, order server, pay gate, report server, wallet gateway, sign-in service). One server on
 * 127.0.0.1, listening on each port that the app's URLs name (HTTPS on 443, with the self-signed
 * certificate in stubs/stubserver/https.p12 for the hosts called over https), one handler per host;
 * the hosts file in stubs/hosts maps each host to this machine. It answers from the request and keeps
 * every request so that a run can read what reached it.
 */
public final class StubServer {

    /** One request as it reached the server. */
    public static final class Request {
        public String method, host, path, query, remote;
        /** Whether it came over https. */
        public boolean secure;
        public Map<String, String> form = new LinkedHashMap<String, String>();
        public Map<String, String> headers = new LinkedHashMap<String, String>();
        public byte[] body;
    }

    /** One answer. */
    public static final class Reply {
        public final int status;
        public final String type;
        public final byte[] body;
        public final Map<String, String> headers = new LinkedHashMap<String, String>();

        public Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        public static Reply text(String type, String text) {
            try {
                return new Reply(200, type + "; charset=utf-8", text.getBytes("UTF-8"));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }

        public static Reply notFound() {
            return new Reply(404, "text/plain", new byte[0]);
        }
    }

    /** The handler of one host. */
    public interface Host {
        Reply answer(Request request);
    }

    public static final int PORT = 80;
    /** The other plain HTTP ports that the app's URLs name. */
    static final int[] MORE_PORTS = {5988, 5191, 5182};
    public static final int HTTPS_PORT = 443;
    /** The keystore (PKCS12, password {@link #KEY_PASSWORD}) that the test JVMs also trust. */
    static final String KEYSTORE = "stubs/stubserver/https.p12";
    static final String KEY_PASSWORD = "stubpass";
    public static final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());
    private static final Map<String, Host> hosts = new HashMap<String, Host>();
    static {
        hosts.put(UpdateHost.NAME, new UpdateHost());
        hosts.put(GameHost.NAME, new GameHost());
        hosts.put(WebHost.NAME, new WebHost());
        hosts.put(PayGateHost.NAME, new PayGateHost());
        hosts.put(ReportHost.NAME, new ReportHost());
        for (String name : OpenApiHost.NAMES) {
            hosts.put(name, new OpenApiHost());
        }
        hosts.put(WalletGatewayHost.NAME, new WalletGatewayHost());
    }
    private static final List<HttpServer> servers = new ArrayList<HttpServer>();

    private StubServer() {
    }

    public static synchronized void start() throws IOException {
        if (!servers.isEmpty()) {
            return;
        }
        listen(HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0));
        for (int port : MORE_PORTS) {
            listen(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0));
        }
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", HTTPS_PORT), 0);
        SSLContext ssl = sslContext();
        // The JDK's TLS classes set up their curves once; done here, before a test's Robolectric
        // environment puts its own security provider first, whose EC parameters refuse some of them
        // (a start after that leaves https broken, and plain http working).
        try {
            ssl.createSSLEngine();
        } catch (LinkageError e) {
        }
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        listen(https);
    }

    private static void listen(HttpServer server) {
        server.createContext("/", StubServer::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        servers.add(server);
    }

    private static SSLContext sslContext() throws IOException {
        try {
            KeyStore store = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(KEYSTORE)) {
                store.load(in, KEY_PASSWORD.toCharArray());
            }
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(store, KEY_PASSWORD.toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keys.getKeyManagers(), null, null);
            return context;
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    public static synchronized void stop() {
        for (HttpServer server : servers) {
            server.stop(0);
        }
        servers.clear();
        requests.clear();
    }

    /** The requests that reached one host and path, oldest first. */
    public static List<Request> requestsTo(String host, String path) {
        List<Request> found = new ArrayList<Request>();
        synchronized (requests) {
            for (Request r : requests) {
                if (r.host.equals(host) && r.path.equals(path)) {
                    found.add(r);
                }
            }
        }
        return found;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Request request = new Request();
        request.method = exchange.getRequestMethod();
        request.secure = exchange instanceof HttpsExchange;
        request.remote = exchange.getRemoteAddress().getAddress().getHostAddress();
        String host = exchange.getRequestHeaders().getFirst("Host");
        request.host = host == null ? "" : host.replaceFirst(":\\d+$", "");
        request.path = exchange.getRequestURI().getPath();
        request.query = exchange.getRequestURI().getRawQuery();
        request.body = readAll(exchange.getRequestBody());
        exchange.getRequestHeaders().forEach((name, values) -> request.headers.put(name, values.get(0)));
        parseForm(request.query, request.form);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(request.body, "UTF-8"), request.form);
        }
        requests.add(request);
        Host handler = hosts.get(request.host);
        Reply reply = handler == null ? Reply.notFound() : handler.answer(request);
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        reply.headers.forEach(exchange.getResponseHeaders()::set);
        if ("HEAD".equals(request.method)) {
            exchange.sendResponseHeaders(reply.status, -1);
        } else {
            exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(reply.body);
            out.close();
        }
        exchange.close();
    }

    private static void parseForm(String text, Map<String, String> form) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0;) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
