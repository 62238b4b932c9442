package stubserver;

/** Stand-in for the hall's game server (the URLs that com.utils.Utils holds). */
final class GameHost implements StubServer.Host {
    static final String NAME = "game.example";

    @Override
    public StubServer.Reply answer(StubServer.Request request) {
        return StubServer.Reply.notFound();
    }
}
