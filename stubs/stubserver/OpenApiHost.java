package stubserver;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the sign-in service (Baidu OpenAPI and passport pages, over https): a plain
 * stand-in with one account, not the service.
 * <ul>
 * <li>/oauth/2.0/authorize: sends the browser to its redirect_uri with a new access token for the
 * account in the fragment (access_token, expires_in);</li>
 * <li>/xcloud/1.0/third/bind (the wallet's login page): a page whose &lt;client&gt;&lt;data&gt;
 * block carries a new access token;</li>
 * <li>/oauth/2.0/tokeninfo, /rest/2.0/passport/users/getLoggedInUser,
 * /rest/2.0/passport/auth/revokeAuthorization: answer for the tokens it issued and has not
 * revoked, else error_code 110;</li>
 * <li>/passport/getpass (wappass): the change-password page.</li>
 * </ul>
 */
public final class OpenApiHost implements StubServer.Host {
    static final String[] NAMES = {"openapi.baidu.com", "wappass.baidu.com", "passport.baidu.com"};
    public static final String UID = "2700011";
    public static final String UNAME = "stand_in_user";
    static final int EXPIRES_IN = 30 * 24 * 3600;
    private static final Map<String, String> tokens = new HashMap<String, String>();

    /** The user id of an access token that is issued and not revoked; null otherwise. */
    public static synchronized String userOf(String token) {
        return tokens.get(token);
    }

    public static synchronized void reset() {
        tokens.clear();
    }

    @Override
    public StubServer.Reply answer(StubServer.Request request) {
        synchronized (OpenApiHost.class) {
            String token = request.form.get("access_token");
            switch (request.path) {
            case "/oauth/2.0/authorize": {
                StubServer.Reply reply = new StubServer.Reply(302, "text/plain", new byte[0]);
                reply.headers.put("Location", request.form.get("redirect_uri") + "#access_token=" + issue()
                        + "&expires_in=" + EXPIRES_IN);
                return reply;
            }
            case "/xcloud/1.0/third/bind":
                return StubServer.Reply.text("text/html", "<html><body><client><data><access_token>" + issue()
                        + "</access_token><expires_in>" + EXPIRES_IN + "</expires_in><bduid>" + UID
                        + "</bduid><display_name>" + UNAME + "</display_name></data></client></body></html>");
            case "/oauth/2.0/tokeninfo":
                // A token issued here stays valid until it is revoked or reset, although
                // expires_in is reported. Tokens from the real service stop working once
                // expires_in seconds have passed.
                return tokens.containsKey(token) ? json("{\"userid\":" + UID + ",\"expires_in\":" + EXPIRES_IN + "}")
                        : invalid();
            case "/rest/2.0/passport/users/getLoggedInUser":
                return tokens.containsKey(token) ? json("{\"uid\":\"" + UID + "\",\"uname\":\"" + UNAME + "\"}")
                        : invalid();
            case "/rest/2.0/passport/auth/revokeAuthorization":
                return tokens.remove(token) != null ? json("{\"result\":1}") : invalid();
            case "/passport/getpass":
                return StubServer.Reply.text("text/html", "<html><body>修改密码</body></html>");
            default:
                return StubServer.Reply.notFound();
            }
        }
    }

    private static String issue() {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, UID);
        return token;
    }

    private static StubServer.Reply json(String text) {
        return StubServer.Reply.text("application/json", text);
    }

    private static StubServer.Reply invalid() {
        return json("{\"error_code\":110,\"error_msg\":\"Access token invalid or no longer valid\"}");
    }
}
