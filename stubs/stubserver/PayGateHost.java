package stubserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Stand-in for the pay gate's entry service (http://paygate.example:5191/entry, PayManager). It
 * checks the Body-Sign of each request (MD5 of the sign key, the JSON and the sign key), answers
 * with command 0x8000 | request and signs its reply the same way:
 * <ul>
 * <li>1025 terminal info: keeps the terminal's channel id (the one it reports, else "999") and
 * names the version a run has published ({@link #publish}) when the app's version differs;</li>
 * <li>1026 app check: the SDK's licence check for the app; always refused;</li>
 * <li>1028 login: an active token for a user whose access token the sign-in stand-in issued.</li>
 * </ul>
 * A published version's file is served at /download/app.apk. The session and account services on
 * port 5988 (/passport, /account, /charge) are {@link PaySessionHost}.
 */
public final class PayGateHost implements StubServer.Host {
    static final String NAME = "paygate.example";
    static final String SIGN_KEY = "YOUR_SIGN_KEY";
    static final String DOWNLOAD_PATH = "/download/app.apk";

    private static String publishedVersion;
    private static int publishedType;
    private static byte[] publishedFile;
    private static final Map<String, String> acids = new HashMap<String, String>();
    /** The active token of each user id, made at the user's first login. */
    public static final Map<String, String> activeTokens = new HashMap<String, String>();

    /** Publishes a version: updateType 1 = forced, else optional; file is its APK. */
    public static synchronized void publish(String version, int updateType, byte[] file) {
        publishedVersion = version;
        publishedType = updateType;
        publishedFile = file;
    }

    public static synchronized void reset() {
        publish(null, 0, null);
        acids.clear();
        activeTokens.clear();
        PaySessionHost.reset();
    }

    @Override
    public StubServer.Reply answer(StubServer.Request request) {
        synchronized (PayGateHost.class) {
            if (DOWNLOAD_PATH.equals(request.path) && publishedFile != null) {
                return new StubServer.Reply(200, "application/vnd.android.package-archive", publishedFile);
            }
            if (request.path.matches("/(passport|account|charge)")) {
                try {
                    return PaySessionHost.answer(request);
                } catch (Exception e) {
                    return new StubServer.Reply(400, "text/plain", new byte[0]);
                }
            }
            if (!"/entry".equals(request.path)) {
                return StubServer.Reply.notFound();
            }
            try {
                String json = new String(request.body, StandardCharsets.UTF_8);
                JSONObject message = new JSONObject(json);
                int command = message.getInt("CommandID");
                JSONObject reply = new JSONObject();
                reply.put("CommandID", 0x8000 | command);
                reply.put("MsgID", message.optInt("MsgID"));
                if (!md5(SIGN_KEY + json + SIGN_KEY).equals(header(request, "Body-Sign"))) {
                    return answer(reply, 996, "签名错误", null);
                }
                JSONObject body = message.optJSONObject("Body");
                body = body == null ? new JSONObject() : body;
                switch (command) {
                case 0x401:
                    return terminalInfo(reply, body);
                case 0x402:
                    return answer(reply, 1, "应用验证失败", null);
                case 0x404:
                    return login(reply, body);
                default:
                    return answer(reply, 1, "unknown command", null);
                }
            } catch (Exception e) {
                return new StubServer.Reply(400, "text/plain", new byte[0]);
            }
        }
    }

    private static StubServer.Reply terminalInfo(JSONObject reply, JSONObject body) throws Exception {
        String terminal = body.optString("TerminalID");
        String reported = body.optString("ACID");
        if (!reported.isEmpty()) {
            acids.put(terminal, reported);
        }
        String acid = acids.containsKey(terminal) ? acids.get(terminal) : "999";
        acids.put(terminal, acid);
        JSONObject answer = new JSONObject().put("ACID", acid).put("AppACID", acid);
        if (publishedVersion != null && !publishedVersion.equals(body.optString("AppVersion"))) {
            answer.put("UpdateType", publishedType);
            answer.put("FileSize", (publishedFile.length + (1 << 20) - 1) >> 20);
            answer.put("DownloadUrl", "http://" + NAME + ":5191" + DOWNLOAD_PATH);
        }
        return answer(reply, 0, null, answer);
    }

    private static StubServer.Reply login(JSONObject reply, JSONObject body) throws Exception {
        String userId = body.optString("UserID");
        if (userId.isEmpty() || !userId.equals(OpenApiHost.userOf(body.optString("AccessToken")))) {
            return answer(reply, 2, "用户未登录", null);
        }
        if (!activeTokens.containsKey(userId)) {
            activeTokens.put(userId, UUID.randomUUID().toString().replace("-", ""));
        }
        return answer(reply, 0, null, new JSONObject().put("ActiveToken", activeTokens.get(userId)));
    }

    private static StubServer.Reply answer(JSONObject reply, int retCode, String error, JSONObject body)
            throws Exception {
        String text = envelope(reply, retCode, error, body);
        StubServer.Reply answer = StubServer.Reply.text("application/json", text);
        answer.headers.put("Body-Sign", md5(SIGN_KEY + text + SIGN_KEY));
        return answer;
    }

    /** The reply's text: its header with the result code, the error message and the body, as the client reads them. */
    static String envelope(JSONObject reply, int retCode, String error, JSONObject body) throws Exception {
        reply.put("RetCode", retCode);
        if (error != null) {
            reply.put("ErrorMsg", error);
        }
        if (body != null) {
            reply.put("Body", body);
        }
        return reply.toString();
    }

    static String header(StubServer.Request request, String name) {
        for (Map.Entry<String, String> header : request.headers.entrySet()) {
            if (header.getKey().equalsIgnoreCase(name)) {
                return header.getValue();
            }
        }
        return null;
    }

    static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
