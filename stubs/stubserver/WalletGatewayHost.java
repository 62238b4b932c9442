package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the wallet gateway (www.paygateway.example, http and https): answers
 * {ret, msg, content} from the request and its own state. One wallet account: balance 0
 * ({@link #balance}), pay password {@link #payPassword}, no bound card until a run adds one
 * ({@link #addBoundCard}, or a bind-and-pay with need_bind_card=1). It issues SMS codes and checks
 * them; a balance pay takes the order's amount off the balance and is paid at once (its answer carries
 * the paid order's notify, as the pay-state query does); every other pay order stays pending until a
 * run marks it paid ({@link #markPaid}).
 */
public final class WalletGatewayHost implements StubServer.Host {
    static final String NAME = "www.paygateway.example";
    /** Gateway codes: not logged in, wrong pay password, wrong SMS code, balance too low, busy. */
    static final int NOT_LOGIN = 5003, PASS_WRONG = 2428, SMS_WRONG = 38509, BALANCE_SHORT = 2431, BUSY = 9999;

    /** The account's balance, in fen. */
    public static volatile long balance;
    /** The account's pay password; null: it has none, and the cashdesk asks for an SMS code instead. */
    public static volatile String payPassword = "123456";
    private static final List<JSONObject> boundCards = new ArrayList<JSONObject>();
    private static final Map<String, String> smsCodes = new HashMap<String, String>();
    private static final Set<String> paid = new HashSet<String>();
    private static final Map<String, String> checkNoOrders = new HashMap<String, String>();
    /** The amount (fen) of each order a direct pay's sign param named. */
    private static final Map<String, String> orderAmounts = new HashMap<String, String>();
    private static final Random random = new Random();
    private static int serial;

    /** Binds a card to the account: card type 1 credit, 2 debit. */
    public static synchronized void addBoundCard(int cardType, String cardNo, String mobile, String trueName) {
        try {
            boundCards.add(new JSONObject().put("card_type", cardType).put("account_no", cardNo)
                    .put("mobile", mobile).put("bank_code", bankCode(cardNo)).put("bank_name", bankName(cardNo))
                    .put("bank_url", "http://" + NAME + "/logo/" + bankCode(cardNo) + ".png").put("true_name", trueName));
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The SMS code last sent to this phone, as its owner reads it. */
    public static synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** The pay of this order (or check number) went through. */
    public static synchronized void markPaid(String orderOrCheckNo) {
        paid.add(orderOrCheckNo);
    }

    public static synchronized void reset() {
        balance = 0;
        payPassword = "123456";
        boundCards.clear();
        smsCodes.clear();
        paid.clear();
        checkNoOrders.clear();
        orderAmounts.clear();
    }

    @Override
    public synchronized StubServer.Reply answer(StubServer.Request request) {
        try {
            Map<String, String> f = request.form;
            String path = request.path;
            if (path.startsWith("/logo/")) {
                return logo(path);
            }
            if (path.equals("/android/0/cashdesk/0")) {
                return cashdesk();
            } else if (path.equals("/api/0/pay/0/android_direct/0")) {
                return directPay(f);
            } else if (path.equals("/_u/cashdesk/android_pay")) {
                return pay(f.get("every_order_no"), orderAmounts.get(f.get("every_order_no")), f);
            } else if (path.equals("/easypay/0/android_sendsms/0")) {
                String code = String.format("%06d", random.nextInt(1000000));
                smsCodes.put(f.get("phone_number"), code);
                return ok(new JSONObject());
            } else if (path.equals("/android/0/pay/0")) {
                String query = request.query == null ? "" : request.query;
                // the query is the order: its id, or the signed order string, whose order_no and total_amount
                // are in the form
                String orderNo = f.get("order_no");
                return pay(orderNo != null ? orderNo : query.split("&")[0], f.get("total_amount"), f);
            } else if (path.equals("/android/0/trans/0")) {
                // a pending pay answers busy, as the no-card result does; callers poll on
                if (!paid.contains(f.get("order_no"))) {
                    return error(BUSY, "处理中");
                }
                return ok(new JSONObject().put("trans_state", "0").put("notify", notify(f.get("order_no"))));
            } else if (path.equals("/android/0/nocard_result/0")) {
                String order = checkNoOrders.get(f.get("checkno"));
                if (order == null || !(paid.contains(order) || paid.contains(f.get("checkno")))) {
                    return error(BUSY, "处理中");
                }
                return ok(new JSONObject().put("notify", notify(order)));
            } else if (path.equals("/_u/easypay/protocol")) {
                return StubServer.Reply.text("text/html", "<html><body><h3>钱包快捷支付服务协议</h3><p>(stand-in page)</p></body></html>");
            } else if (path.equals("/_u/easypay/repair_android")) {
                String password = decrypt(f.get("key"), f.get("pay_pwd"));
                if (password == null || f.get("answer") == null || f.get("answer").isEmpty()) {
                    return error(-2, "设置失败");
                }
                payPassword = password;
                return ok(new JSONObject());
            } else if (path.equals("/android/0/bduss/0")) {
                String bduss = f.get("bduss");
                if (bduss == null || bduss.isEmpty()) {
                    return error(NOT_LOGIN, "未登录");
                }
                return ok(new JSONObject().put("access_token", "AT-" + bduss).put("refresh_token", "RT-" + bduss)
                        .put("expires_in", "2592000"));
            } else if (path.equals("/android/0/bankCode/0")) {
                String cardNo = f.get("card_no");
                return ok(new JSONObject().put("bankname", bankName(cardNo)).put("bankcode", bankCode(cardNo))
                        .put("cardtype", cardNo != null && cardNo.startsWith("4") ? 1 : 2));
            } else if (path.equals("/android/0/bank/0")) {
                return ok(new JSONObject().put("credit", banks(1)).put("debit", banks(2)));
            }
            return StubServer.Reply.notFound();
        } catch (Exception e) {
            return new StubServer.Reply(500, "text/plain", new byte[0]);
        }
    }

    private StubServer.Reply cashdesk() throws Exception {
        JSONObject pay = new JSONObject()
                .put("balance", new JSONObject().put("balance_amount", String.valueOf(balance))
                        .put("balance_pay_status", balance > 0 ? 1 : 0))
                .put("easypay", new JSONObject().put("bind_card_arr", new JSONArray(boundCards)))
                // SMS pay (the carrier by the SIM's IMSI): the face values and fees, in fen
                .put("nobanksms", new JSONObject().put("status", 1).put("display", new JSONArray().put(new JSONObject()
                        .put("ctype", 6001).put("cname", "中国移动").put("amount", new JSONArray()
                                .put(new JSONObject().put("faceValue", 1000).put("fee", 200))
                                .put(new JSONObject().put("faceValue", 2000).put("fee", 400))))));
        JSONObject user = new JSONObject().put("is_login", "1").put("is_repaired", payPassword == null ? 0 : 1)
                .put("login_name", "wallet_user").put("display_name", "wallet_user")
                .put("no_password_pay_status", 0);
        JSONObject content = new JSONObject().put("pay", pay).put("user", user);
        JSONObject reply = new JSONObject().put("ret", 0).put("msg", "OK").put("content", content)
                .put("version", Integer.toHexString(content.toString().hashCode()));
        return StubServer.Reply.text("application/json", reply.toString());
    }

    /** The direct pay of the sign param's order: its modes, the user and the order. */
    private StubServer.Reply directPay(Map<String, String> f) throws Exception {
        String total = f.get("total_amount");
        orderAmounts.put(f.get("order_no"), total);
        JSONObject postInfo = new JSONObject().put("every_order_no", f.get("order_no")).put("amount", total)
                .put("first_sp_id_tpl", f.get("sp_no")).put("sign", f.get("sign"));
        JSONObject pay = new JSONObject()
                .put("balance", new JSONObject().put("total_amount", total).put("balance_amount", String.valueOf(balance))
                        .put("post_info", postInfo))
                .put("easypay", new JSONObject().put("total_amount", total).put("post_info", postInfo)
                        .put("bind_card_arr", new JSONArray(boundCards)));
        JSONObject operator = new JSONObject().put("ctype", 6001).put("cname", "中国移动").put("cinfo", "")
                .put("nolen", Base64.getEncoder().encodeToString("^\\d{17}$".getBytes("UTF-8")))
                .put("pwdlen", Base64.getEncoder().encodeToString("^\\d{18}$".getBytes("UTF-8")))
                .put("amount", new JSONArray().put(new JSONObject().put("faceValue", 5000).put("bonus", 0).put("fee", 0))
                        .put(new JSONObject().put("faceValue", 10000).put("bonus", 0).put("fee", 0)));
        JSONObject noCard = new JSONObject().put("status", 1).put("total_amount", total).put("post_info", postInfo)
                .put("display", new JSONArray().put(operator));
        pay.put("pcard", noCard).put("nobanksms", noCard);
        JSONObject user = new JSONObject().put("is_login", "1").put("is_repaired", 1).put("login_name", "wallet_user")
                .put("account", new JSONObject().put("can_amount", String.valueOf(balance)));
        JSONObject more = new JSONObject()
                .put("trans", new JSONArray().put(new JSONObject().put("goods_name", f.get("goods_name")).put("order_no", f.get("order_no"))))
                .put("seller", new JSONObject().put("seller_display_name", f.get("sp_no")));
        return ok(new JSONObject().put("pay", pay).put("user", user).put("more", more));
    }

    /** The pay of the order, whose amount (fen) is known for the orders that name it. */
    private StubServer.Reply pay(String order, String amount, Map<String, String> f) throws Exception {
        String type = f.containsKey("android_pay_type") ? f.get("android_pay_type") : f.containsKey("pc_mac") ? f.get("pc_mac")
                : !f.containsKey("charge_card_type") ? "easypay" : f.get("card_number").isEmpty() ? "nobanksms" : "pcard";
        if ("balance".equals(type)) {
            if (f.containsKey("pay_password") && !payPassword.equals(decrypt(f.get("key"), f.get("pay_password")))) {
                return error(PASS_WRONG, "支付密码错误");
            }
            long due = Long.parseLong(amount);
            if (balance < due) {
                return error(BALANCE_SHORT, "余额不足");
            }
            balance -= due;
            markPaid(order);
            return ok(new JSONObject().put("order_no", order).put("notify", notify(order)));
        } else if ("easypay".equals(type)) {
            if ("1".equals(f.get("bind_flag")) && f.containsKey("pay_password")) {
                if (!payPassword.equals(decrypt(f.get("key"), f.get("pay_password")))) {
                    return error(PASS_WRONG, "支付密码错误");
                }
            } else {
                String code = smsCodes.get(f.get("reser"));
                if (code == null || !code.equals(f.get("message_vcode"))) {
                    return error(SMS_WRONG, "短信验证码错误");
                }
            }
            if ("0".equals(f.get("bind_flag")) && "1".equals(f.get("need_bind_card"))) {
                addBoundCard(Integer.parseInt(f.get("card_type")), f.get("card_no"), f.get("reser"), f.get("true_name"));
            }
            return ok(new JSONObject().put("order_no", order).put("bank_no", "B" + (++serial)));
        } else if ("pcard".equals(type) || "yxcard".equals(type) || "nobanksms".equals(type)) {
            String checkNo = "C" + (++serial);
            checkNoOrders.put(checkNo, order);
            JSONObject content = new JSONObject().put("checkno", checkNo);
            if ("nobanksms".equals(type)) {
                content.put("num", "10660000").put("content", "PAY " + checkNo);
            }
            return ok(content);
        }
        return error(-2, "unknown pay type");
    }

    private static String notify(String order) {
        return "order_no=" + order + "&pay_result=1";
    }

    private static String decrypt(String key, String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Base64.getDecoder().decode(key), "AES"));
            return new String(cipher.doFinal(Base64.getDecoder().decode(text)), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    private static final String[][] BANKS = {{"622202", "1001", "工商银行"}, {"621700", "1002", "建设银行"},
            {"622848", "1003", "农业银行"}, {"456351", "1004", "中国银行"}};

    private static String bankCode(String cardNo) {
        for (String[] b : BANKS) {
            if (cardNo != null && cardNo.startsWith(b[0])) {
                return b[1];
            }
        }
        return "1801";
    }

    private static String bankName(String cardNo) {
        for (String[] b : BANKS) {
            if (cardNo != null && cardNo.startsWith(b[0])) {
                return b[2];
            }
        }
        return "银行卡";
    }

    private static JSONArray banks(int cardType) throws Exception {
        JSONArray list = new JSONArray();
        for (String[] b : BANKS) {
            list.put(new JSONObject().put("bankname", b[2]).put("bankcode", b[1]).put("cardtype", cardType)
                    .put("logourl", "http://" + NAME + "/logo/" + b[1] + ".png"));
        }
        return list;
    }

    /** A bank's logo: a 32x32 PNG of one colour. */
    private static StubServer.Reply logo(String path) throws IOException {
        int rgb = path.hashCode() | 0x404040;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        DeflaterOutputStream z = new DeflaterOutputStream(raw);
        for (int y = 0; y < 32; y++) {
            z.write(0);
            for (int x = 0; x < 32; x++) {
                z.write(new byte[] {(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
            }
        }
        z.close();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", new byte[] {0, 0, 0, 32, 0, 0, 0, 32, 8, 2, 0, 0, 0});
        chunk(png, "IDAT", raw.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return new StubServer.Reply(200, "image/png", png.toByteArray());
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        DataOutputStream out = new DataOutputStream(png);
        out.writeInt(data.length);
        CRC32 crc = new CRC32();
        crc.update(type.getBytes("US-ASCII"));
        crc.update(data);
        out.write(type.getBytes("US-ASCII"));
        out.write(data);
        out.writeInt((int) crc.getValue());
    }

    private static StubServer.Reply ok(JSONObject content) throws Exception {
        return StubServer.Reply.text("application/json",
                new JSONObject().put("ret", 0).put("msg", "OK").put("content", content).toString());
    }

    private static StubServer.Reply error(int ret, String msg) throws Exception {
        return StubServer.Reply.text("application/json", new JSONObject().put("ret", ret).put("msg", msg).toString());
    }
}
