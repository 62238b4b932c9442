package stubserver;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the pay gate's session and account services (http://paygate.example:5988/passport,
 * /account and /charge, AccountManager2), reached through {@link PayGateHost}. It checks each
 * request's Body-Sign and signs its replies as the client checks them, with the keys and algorithms
 * of the native library's stand-in (stubs/usedes): the terminal key exchange (769) signed with the key
 * table's DES key of its SignKeySeq, begin-session (1) signed with the terminal's RSA key, the rest
 * with MD5 of the session key, the JSON and the session key. Replies are command 0x8000 | request.
 * <ul>
 * <li>769: keeps the terminal's public key, hands out the gate's own;</li>
 * <li>1: opens the session key (TempKey, sealed with the gate's public key), gives a TokenID;</li>
 * <li>17: the settings that the SDK keeps in its prefs; 7: the account of the terminal (balance 0
 * until a run credits it, {@link #credit}); 2: ends the session;</li>
 * <li>258: prices the order from the request: its goods, the pay channels (the balance one holding the
 * balance) and a notice, with the result's sign key sealed in SignData (the app's key, {@link #appKeys}); a
 * free order gets no TransID (a free trial);</li>
 * <li>513: pays from the balance, refused (106) when it is short; 520: the state of a payment,
 * pending unless the balance paid it or a run marked it paid ({@link #markPaid}); 533 and 547: orders
 * for card, SMS, plug-in and wallet payments and recharges, pending; 550: the recharge types.</li>
 * </ul>
 */
public final class PaySessionHost {
    private static final BigInteger SERVER_D, SERVER_E, SERVER_N;
    static {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            java.security.KeyPair pair = generator.generateKeyPair();
            SERVER_D = ((RSAPrivateKey) pair.getPrivate()).getPrivateExponent();
            SERVER_E = ((RSAPublicKey) pair.getPublic()).getPublicExponent();
            SERVER_N = ((RSAPublicKey) pair.getPublic()).getModulus();
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private static final class Session {
        String randomKey, terminal;
    }

    private static final class Order {
        String terminal;
        int amount;
        boolean paid, recharge;
    }

    /** Each terminal's public key: exponent and modulus. */
    private static final Map<String, BigInteger[]> terminalKeys = new HashMap<String, BigInteger[]>();
    private static final Map<String, Session> sessions = new HashMap<String, Session>();
    /** Each terminal's account balance, in the gate's unit (fen). */
    public static final Map<String, Integer> balances = new HashMap<String, Integer>();
    private static final Map<String, Order> orders = new HashMap<String, Order>();
    /** The pay channels that the pricing reply offers (the hub's types, with their names) and the recharge types. */
    private static final Map<Integer, String> CHANNELS = new LinkedHashMap<Integer, String>();
    private static final int[] CHARGE_TYPES = {1, 2, 8, 12, 19};
    static {
        String[] names = {"余额", "支付宝", "手机充值卡", "游戏点卡", "银联", "储蓄卡", "信用卡", "短信"};
        int[] types = {7, 1, 2, 8, 12, 17, 18, 19};
        for (int i = 0; i < types.length; i++) {
            CHANNELS.put(types[i], names[i]);
        }
    }

    /**
     * The apps registered with the gate, AppID (the order's WaresID) to the app's key, as a run registers
     * them: an order of a registered app seals that key as its result's sign key, which the app checks.
     */
    public static final Map<String, String> appKeys = new HashMap<String, String>();

    /** A run's own call: adds to the balance of every account the gate keeps. */
    public static synchronized void credit(int amount) {
        for (Map.Entry<String, Integer> account : balances.entrySet()) {
            account.setValue(account.getValue() + amount);
        }
    }

    /** A run's own call: the payment of a transaction went through outside the balance. */
    public static synchronized void markPaid(String transId) {
        Order order = orders.get(transId);
        if (order != null && !order.paid) {
            order.paid = true;
            if (order.recharge) {
                balances.put(order.terminal, balances.get(order.terminal) + order.amount);
            }
        }
    }

    public static synchronized void reset() {
        terminalKeys.clear();
        sessions.clear();
        balances.clear();
        orders.clear();
        appKeys.clear();
    }

    static synchronized StubServer.Reply answer(StubServer.Request request) throws Exception {
        String json = new String(request.body, StandardCharsets.UTF_8);
        JSONObject message = new JSONObject(json);
        int command = message.getInt("CommandID");
        JSONObject body = message.optJSONObject("Body");
        body = body == null ? new JSONObject() : body;
        JSONObject reply = new JSONObject().put("CommandID", 0x8000 | command).put("MsgID", message.optInt("MsgID"));
        String sign = PayGateHost.header(request, "Body-Sign");
        String digest = PayGateHost.md5(json);
        if (command == 769) {
            int seq = body.optInt("SignKeySeq");
            if (!des(digest, tableKey(seq)).equals(sign)) {
                return reply(reply, 996, "签名错误", null, null);
            }
            terminalKeys.put(body.optString("TerminalID"), new BigInteger[] {
                    new BigInteger(body.optString("ClientPublicKey"), 16), new BigInteger(body.optString("ClientModKey"), 16)});
            return reply(reply, 0, null, new JSONObject().put("SignKeySeq", seq).put("ServerPublicKey", SERVER_E.toString(16))
                    .put("ServerModulusKey", SERVER_N.toString(16)), "init:" + seq);
        }
        if (command == 1) {
            String terminal = body.optString("ClientName");
            BigInteger[] key = terminalKeys.get(terminal);
            if (key == null || sign == null || !digest.equals(rsa(sign.trim(), key[0], key[1]))) {
                return reply(reply, 15, "终端未初始化", null, null);
            }
            Session session = new Session();
            session.randomKey = rsa(body.optString("TempKey"), SERVER_D, SERVER_N);
            session.terminal = terminal;
            String token = UUID.randomUUID().toString().replace("-", "");
            sessions.put(token, session);
            if (!balances.containsKey(terminal)) {
                balances.put(terminal, 0);
            }
            reply.put("TokenID", token);
            return reply(reply, 0, null, new JSONObject().put("UserID", "u" + terminal.hashCode()).put("CfgVersion", "1"), "rsa");
        }
        Session session = sessions.get(message.optString("TokenID"));
        if (session == null || !PayGateHost.md5(session.randomKey + json + session.randomKey).equals(sign)) {
            return reply(reply, 102, "会话无效", null, null);
        }
        int balance = balances.get(session.terminal);
        String path = request.path;
        switch (command) {
        case 2:
            sessions.remove(message.optString("TokenID"));
            return reply(reply, 0, null, null, session.randomKey);
        case 7:
            return reply(reply, 0, null, new JSONObject().put("UserType", 1).put("IfActive", 1)
                    .put("LoginName", body.optString("AuthName")).put("UserName", body.optString("UserName"))
                    .put("Balance", balance), session.randomKey);
        case 17:
            return reply(reply, 0, null, new JSONObject().put("query_pertime_period", "5").put("query_max_times", "3")
                    .put("is_aipay_show_confirm_dlg", "false").put("is_push_pay_result", "true")
                    .put("yingyongdou_rate", "10").put("yingyongdou_decimal", "1")
                    // the phone card face values of each operator (fen) and the game cards (key#name)
                    .put("shenzhoufu_pay_szx", "1000#2000#3000#5000#10000").put("shenzhoufu_pay_unicom", "2000#3000#5000#10000")
                    .put("shenzhoufu_pay_telecom", "5000#10000").put("dianka_num", "2").put("dianka_0", "yxk#游戏一卡通")
                    .put("dianka_1", "dk#游戏点卡"), session.randomKey);
        case 258:
            if (!"/charge".equals(path)) break;
            Order order = new Order();
            order.terminal = session.terminal;
            order.amount = body.optInt("Price") * Math.max(1, body.optInt("Quantity"));
            // a free order needs no payment: it is priced without a transaction
            String transId = order.amount == 0 ? "" : "T" + randomId();
            orders.put(transId, order);
            String signKey = appKeys.containsKey(body.optString("WaresID")) ? appKeys.get(body.optString("WaresID"))
                    : randomId();
            JSONArray channels = new JSONArray();
            for (Map.Entry<Integer, String> channel : CHANNELS.entrySet()) {
                // the balance channel carries what the account holds; the others cost the price
                channels.put(new JSONObject().put("PayType", channel.getKey()).put("Name", channel.getValue())
                        .put("FeeRate", 100).put("Amount", channel.getKey() == 7 ? balance : 0));
            }
            // a free order is a free trial (fee type 100) with two more tries
            int feeType = transId.isEmpty() ? 100 : 1;
            return reply(reply, 0, null, new JSONObject().put("TransID", transId).put("FeeType", feeType)
                    .put("RemainingCount", transId.isEmpty() ? 2 : 0)
                    .put("FeeList", new JSONArray().put(new JSONObject().put("FeeID", "1").put("FeeType", feeType)))
                    .put("GoodsName", body.optString("WaresID")).put("GoodsDesc", "x" + body.optInt("Quantity"))
                    .put("OrderNo", transId).put("HelpPhone", "4000000000")
                    .put("GoodsList", new JSONArray().put(new JSONObject().put("ItemID", "" + body.optInt("ChargePoint"))))
                    .put("ChannelList", channels)
                    .put("NoticeList", new JSONArray().put(new JSONObject().put("Content", "notice")))
                    .put("SignData", des(signKey, session.randomKey)), session.randomKey);
        case 533:
        case 547:
            if (!"/account".equals(path)) break;
            // a card, SMS, UnionPay, Alipay or wallet payment: pending until a run marks it paid;
            // one with no FeeID (no goods) is a recharge, which a marked payment adds to the balance; the
            // wallet takes the same id as its order (EbPayTransID)
            Order charge = new Order();
            charge.terminal = session.terminal;
            charge.amount = body.optInt("Fee") > 0 ? body.optInt("Fee") : body.optInt("Denomination");
            charge.recharge = body.optString("FeeID").isEmpty();
            String chargeId = "C" + randomId();
            orders.put(chargeId, charge);
            return reply(reply, 0, null, new JSONObject().put("TransID", chargeId).put("OrderID", chargeId)
                    .put("EbPayTransID", chargeId),
                    session.randomKey);
        case 550:
            if (!"/account".equals(path)) break;
            JSONArray chargeTypes = new JSONArray();
            for (int type : CHARGE_TYPES) {
                chargeTypes.put(new JSONObject().put("TypeID", type).put("Name", CHANNELS.get(type)));
            }
            return reply(reply, 0, null, new JSONObject().put("Status", 1).put("ChargeTypes", chargeTypes),
                    session.randomKey);
        case 513:
            if (!"/account".equals(path)) break;
            Order paying = orders.get(body.optString("TransID"));
            if (paying == null || !paying.terminal.equals(session.terminal)) {
                return reply(reply, 1, "订单不存在", null, null);
            }
            if (balance < paying.amount) {
                return reply(reply, 106, "余额不足", null, null);
            }
            balances.put(session.terminal, balance - paying.amount);
            paying.paid = true;
            return reply(reply, 0, null, new JSONObject().put("TransID", body.optString("TransID")), session.randomKey);
        case 520:
            if (!"/account".equals(path)) break;
            Order queried = orders.get(body.optString("PayTransID"));
            if (queried == null) {
                return reply(reply, 0, null, new JSONObject().put("Result", 2).put("ResultMsg", "订单不存在"), session.randomKey);
            }
            return reply(reply, 0, null, new JSONObject().put("Result", queried.paid ? 1 : 0)
                    .put("Amount", balances.get(session.terminal)), session.randomKey);
        default:
            break;
        }
        return reply(reply, 1, "unknown command", null, null);
    }

    /** Signs the reply: "init:seq" with the key table, "rsa" with the gate's private key, else MD5 with the session key. */
    private static StubServer.Reply reply(JSONObject reply, int retCode, String error, JSONObject body, String signWith)
            throws Exception {
        String text = PayGateHost.envelope(reply, retCode, error, body);
        StubServer.Reply answer = StubServer.Reply.text("application/json", text);
        String sign = "";
        if (signWith == null) {
            // an error reply: the client reads no sign
        } else if (signWith.startsWith("init:")) {
            sign = des(PayGateHost.md5(text), tableKey(Integer.parseInt(signWith.substring(5))));
        } else if (signWith.equals("rsa")) {
            sign = new BigInteger(1, PayGateHost.md5(text).getBytes(StandardCharsets.UTF_8)).modPow(SERVER_D, SERVER_N)
                    .toString(16).toUpperCase();
        } else {
            sign = PayGateHost.md5(signWith + text + signWith);
        }
        answer.headers.put("Body-Sign", sign);
        return answer;
    }

    /** 16 random hex digits: a transaction's number or a sign key. */
    private static String randomId() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 16);
    }

    private static String tableKey(int seq) {
        return String.format("usedes%02d", seq);
    }

    /** Opens what was raised to the other half of the key: hex in, text out. */
    private static String rsa(String hex, BigInteger exponent, BigInteger modulus) {
        byte[] bytes = new BigInteger(hex, 16).modPow(exponent, modulus).toByteArray();
        int start = bytes.length > 0 && bytes[0] == 0 ? 1 : 0;
        return new String(bytes, start, bytes.length - start, StandardCharsets.UTF_8);
    }

    /** DES-ECB under the first 8 bytes of the key, PKCS5 padding, upper-case hex. */
    static String des(String text, String key) throws Exception {
        byte[] keyBytes = new byte[8];
        byte[] given = key.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(given, 0, keyBytes, 0, Math.min(8, given.length));
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "DES"));
        StringBuilder hex = new StringBuilder();
        for (byte b : cipher.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02X", b & 0xff));
        }
        return hex.toString();
    }
}
