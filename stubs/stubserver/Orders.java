package stubserver;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * Stand-in for the order server and its pay gate (MyConstant.URL_PAY_ORDER, URL_PAY on
 * updates.example). order.php creates an order from the form that PayMent sends; pay.php charges it.
 * The gate answers unpaid unless a test's own call ({@link #payNext()}) lets the next charge go
 * through.
 */
public final class Orders {
    private static final Map<String, Map<String, String>> orders = new ConcurrentHashMap<String, Map<String, String>>();
    private static final AtomicInteger next = new AtomicInteger(1000);
    private static volatile boolean payNext;

    private Orders() {
    }

    /** The next charge at the pay gate succeeds (once). */
    public static void payNext() {
        payNext = true;
    }

    static StubServer.Reply answer(StubServer.Request request) {
        Map<String, String> form = request.form;
        JSONObject reply = new JSONObject();
        try {
            if (request.path.equals("/pophp/pay/order.php")) {
                if (empty(form.get("uid")) || empty(form.get("gid")) || empty(form.get("rmb")) || empty(form.get("payid"))) {
                    reply.put("status", 1).put("info", "参数错误");
                } else {
                    String id = "ZX" + next.incrementAndGet();
                    orders.put(id, form);
                    reply.put("status", 0).put("info", "下单成功").put("paymode", form.get("payid")).put("orderid", id);
                }
            } else if (request.path.equals("/pophp/pay/pay.php")) {
                String id = form.get("orderid");
                if (id == null || !orders.containsKey(id)) {
                    reply.put("status", 2).put("info", "订单不存在");
                } else if (payNext) {
                    payNext = false;
                    reply.put("status", 0).put("info", "支付成功").put("orderid", id);
                } else {
                    reply.put("status", 1).put("info", "未支付");
                }
            } else {
                return StubServer.Reply.notFound();
            }
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        return StubServer.Reply.text("application/json", reply.toString());
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }
}
