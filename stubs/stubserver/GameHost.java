package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the hall's game server (the URLs that com.utils.Utils holds, on game.example): the
 * version check, the login and the pay list, in the server's XML formats, and the APK download.
 * It knows no users and offers no newer version until a test's own call adds them.
 */
public final class GameHost implements StubServer.Host {
    static final String NAME = "game.example";

    private static final Map<String, String> users = new LinkedHashMap<String, String>();
    private static int latestVersion;
    private static boolean forced;
    private static byte[] apk;
    private static String apkMd5;

    /** Registers an account (user name, password) on the server. */
    public static synchronized void addUser(String uname, String pwd) {
        users.put(uname, pwd);
    }

    /** Publishes a newer version of the app: its version code, whether it is forced, its APK and MD5. */
    public static synchronized void publish(int versionCode, boolean force, byte[] file, String md5) {
        latestVersion = versionCode;
        forced = force;
        apk = file;
        apkMd5 = md5;
    }

    /** Forgets the users and the published version. */
    public static synchronized void reset() {
        users.clear();
        latestVersion = 0;
        apk = null;
    }

    @Override
    public synchronized StubServer.Reply answer(StubServer.Request r) {
        switch (r.path) {
            case "/hall/checkver":
                return checkVersion(r.form);
            case "/hall/login":
                return login(r.form);
            case "/hall/paylist":
                return payList(r.form);
            case "/hall/game.apk":
                return apk == null ? StubServer.Reply.notFound()
                        : new StubServer.Reply(200, "application/vnd.android.package-archive", apk);
            default:
                return StubServer.Reply.notFound();
        }
    }

    private StubServer.Reply checkVersion(Map<String, String> form) {
        int vercode;
        try {
            vercode = Integer.parseInt(form.get("vercode"));
        } catch (NumberFormatException e) {
            return new StubServer.Reply(400, "text/plain", new byte[0]);
        }
        StringBuilder xml = new StringBuilder("<root cmd=\"checkver\"><data ");
        if (vercode < latestVersion) {
            xml.append("upstate=\"").append(forced ? 1 : 2).append("\" url=\"https://game.example/hall/game.apk\"")
                    .append(" md5code=\"").append(apkMd5).append("\" title=\"发现新版本 ").append(latestVersion)
                    .append("\" des=\"新版本 ").append(latestVersion).append("+修复已知问题\"");
        } else {
            xml.append("upstate=\"0\" url=\"\" md5code=\"\" title=\"已是最新版本 ").append(vercode).append("\"");
        }
        return StubServer.Reply.text("text/xml", xml.append("/></root>").toString());
    }

    private StubServer.Reply login(Map<String, String> form) {
        String uname = form.get("uname");
        String pwd = form.get("pwd") == null ? "" : form.get("pwd");
        String state;
        if (!users.containsKey(uname)) {
            state = "0";
        } else if (!users.get(uname).equals(pwd)) {
            state = "2";
        } else {
            state = "1";
        }
        StringBuilder xml = new StringBuilder("<root cmd=\"login\" msg=\"\"><user state=\"").append(state).append('"');
        if (state.equals("1")) {
            int id = 10000 + new java.util.ArrayList<String>(users.keySet()).indexOf(uname);
            xml.append(" token=\"").append(Integer.toHexString((uname + id).hashCode())).append("\" id=\"").append(id)
                    .append("\" nick=\"").append(form.get("nick")).append("\" grade=\"0\" sex=\"0\" head=\"1\" tel=\"\"")
                    .append(" coin1=\"0\" money=\"0\" coin2=\"0\" credit=\"0\" dhk=\"0\" dsk=\"0\" jfen=\"0\"")
                    .append(" userid=\"").append(uname).append("\" pwd=\"").append(pwd).append('"');
        }
        return StubServer.Reply.text("text/xml", xml.append("/></root>").toString());
    }

    /** The pay types the game offers; a request without a user id is refused. */
    private StubServer.Reply payList(Map<String, String> form) {
        int uid;
        try {
            uid = Integer.parseInt(form.get("uid"));
        } catch (NumberFormatException e) {
            uid = 0;
        }
        if (uid <= 0) {
            return new StubServer.Reply(400, "text/plain", new byte[0]);
        }
        StringBuilder xml = new StringBuilder("<root ver=\"1\">");
        int[] rmbs = {10, 30, 50};
        for (int i = 0; i < rmbs.length; i++) {
            xml.append("<n type=\"9\" name=\"百度钱包").append(rmbs[i]).append("元\" rmb=\"").append(rmbs[i])
                    .append("\" lv=\"2\" rate=\"10\" coin=\"").append(rmbs[i] * 10).append("\" gt=\"0\" gv=\"")
                    .append(form.get("gameid")).append("\" dex=\"").append(i + 1).append("\" info=\"")
                    .append(rmbs[i]).append("元=").append(rmbs[i] * 10).append("元宝\"/>");
        }
        xml.append("<t1 p1=\"充值成功后元宝即时到账\" p2=\"\"/></root>");
        return StubServer.Reply.text("text/xml", xml.toString());
    }
}
