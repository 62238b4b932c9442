package stubserver;

import java.net.InetAddress;

import org.json.JSONObject;

/**
 * Stand-in for the IP address lookup (MyConstant.URL_IP on updates.example, Utils.getAddress): answers
 * the caller's own address as the server sees it. It has no address database: a loopback or private
 * address is "内网IP", as public lookups answer for those; any other address is not found.
 */
final class IpLookup {
    private IpLookup() {
    }

    static StubServer.Reply answer(StubServer.Request request) {
        JSONObject reply = new JSONObject();
        try {
            InetAddress address = InetAddress.getByName(request.remote);
            if (address.isLoopbackAddress() || address.isSiteLocalAddress() || address.isLinkLocalAddress()) {
                reply.put("code", 0).put("data", new JSONObject().put("ip", request.remote).put("isp", "内网IP")
                        .put("country", "内网IP").put("region", "").put("city", ""));
            } else {
                reply.put("code", 1).put("msg", "未知地址 " + request.remote);
            }
        } catch (Exception e) {
            return new StubServer.Reply(500, "text/plain", new byte[0]);
        }
        return StubServer.Reply.text("application/json", reply.toString());
    }
}
