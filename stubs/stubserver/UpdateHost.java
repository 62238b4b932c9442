package stubserver;

/**
 * Stand-in for the update server (the URL in Dialog_Splash); the game server's account bind
 * (MyConstant.URL_NEW_API) and the order server live on this host too.
 */
final class UpdateHost implements StubServer.Host {
    static final String NAME = "updates.example";

    @Override
    public StubServer.Reply answer(StubServer.Request request) {
        if (request.path.startsWith("/pophp/pay/")) {
            return Orders.answer(request);
        }
        if (request.path.equals("/pophp/ip/ip.php")) {
            return IpLookup.answer(request);
        }
        return StubServer.Reply.notFound();
    }
}
