package stubserver;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the update server (the URL in Dialog_Splash); the game server's account bind
 * (MyConstant.URL_NEW_API) and the order server (MyConstant.URL_PAY_ORDER, URL_PAY) live on this
 * host too.
 * <ul>
 * <li>update check: compares the posted vercode with the release a run has put up
 * ({@link #release}); none is up unless a run puts one up;</li>
 * <li>APK download: GET of the release's url;</li>
 * <li>account bind: gives each SDK uid (tuid) one game account, made on its first bind;</li>
 * <li>order: makes an order for a form with uid, gid and rmb; pay: unpaid unless a run sets
 * {@link #charge}.</li>
 * </ul>
 */
public final class UpdateHost implements StubServer.Host {
    static final String NAME = "updates.example";
    static final String APK_PATH = "/pophp/update/game.apk";

    private static int releaseVerCode;
    private static boolean releaseForced;
    private static byte[] releaseApk;
    /** Whether the pay gate charges the next orders. */
    public static volatile boolean charge;
    private static final Map<String, String[]> accounts = new HashMap<String, String[]>();
    private static int orders;

    /** Puts up a release with this version code; forced or optional. */
    public static synchronized void release(int verCode, boolean forced, byte[] apk) {
        releaseVerCode = verCode;
        releaseForced = forced;
        releaseApk = apk;
    }

    /** Takes the release down and forgets the accounts and the charge setting. */
    public static synchronized void reset() {
        release(0, false, null);
        accounts.clear();
        charge = false;
    }

    @Override
    public StubServer.Reply answer(StubServer.Request request) {
        synchronized (UpdateHost.class) {
            Map<String, String> form = request.form;
            switch (request.path) {
            case "/pophp/update/update.php":
                return update(form);
            case APK_PATH:
                return releaseApk == null ? StubServer.Reply.notFound()
                        : new StubServer.Reply(200, "application/vnd.android.package-archive", releaseApk);
            case "/pophp/user/thirdregist.php":
                return bind(form);
            case "/pophp/pay/order.php":
                return order(form);
            case "/pophp/pay/pay.php":
                return pay(form);
            case "/pophp/ip/ip.php":
                return IpLookup.answer(request);
            default:
                return StubServer.Reply.notFound();
            }
        }
    }

    private static StubServer.Reply update(Map<String, String> form) {
        int verCode;
        try {
            verCode = Integer.parseInt(form.get("vercode"));
        } catch (NumberFormatException e) {
            return json("{\"upstate\":\"0\",\"des\":\"\"}");
        }
        if (releaseApk == null || verCode >= releaseVerCode) {
            return json("{\"upstate\":\"0\",\"des\":\"\"}");
        }
        return json("{\"upstate\":\"" + (releaseForced ? 1 : 2) + "\",\"url\":\"http://" + NAME + APK_PATH
                + "\",\"md5code\":\"" + md5(releaseApk) + "\",\"des\":\"版本 " + releaseVerCode + "|修复问题\",\"title\":\"更新\"}");
    }

    private static StubServer.Reply bind(Map<String, String> form) {
        String tuid = form.get("tuid");
        if (tuid == null || tuid.isEmpty()) {
            return json("{\"status\":1,\"info\":\"tuid missing\"}");
        }
        String[] account = accounts.get(tuid);
        if (account == null) {
            int autoid = accounts.size() + 1;
            account = new String[] {autoid + "", (100000 + autoid) + "", "zx" + (100000 + autoid),
                Integer.toHexString((tuid + autoid).hashCode())};
            accounts.put(tuid, account);
        }
        return json("{\"status\":0,\"data\":{\"autoid\":\"" + account[0] + "\",\"uid\":\"" + account[1]
                + "\",\"uname\":\"" + account[2] + "\",\"pwd\":\"" + account[3] + "\"}}");
    }

    private static StubServer.Reply order(Map<String, String> form) {
        if (empty(form.get("uid")) || empty(form.get("gid")) || empty(form.get("rmb"))) {
            return json("{\"status\":1,\"info\":\"订单信息不全\"}");
        }
        orders++;
        return json("{\"status\":0,\"info\":\"ok\",\"paymode\":\"" + form.get("payid") + "\",\"orderid\":\"ZX"
                + (10000 + orders) + "\"}");
    }

    private static StubServer.Reply pay(Map<String, String> form) {
        if (empty(form.get("orderid"))) {
            return json("{\"status\":1,\"info\":\"no order\"}");
        }
        return charge ? json("{\"status\":0,\"info\":\"paid\",\"orderid\":\"" + form.get("orderid") + "\"}")
                : json("{\"status\":1,\"info\":\"未支付\"}");
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static StubServer.Reply json(String text) {
        return StubServer.Reply.text("application/json", text);
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
