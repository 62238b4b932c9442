package stubserver;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Stand-in for the web pages that the game opens in Dialog_WebView (U3dUtils type 6) and the files
 * that they link to: serves the files under stubs/web/ by path; anything else is 404.
 */
final class WebHost implements StubServer.Host {
    static final String NAME = "web.example";
    private static final File ROOT = new File("stubs/web");

    @Override
    public StubServer.Reply answer(StubServer.Request request) {
        File file = new File(ROOT, request.path);
        if (request.path.contains("..") || !file.isFile()) {
            return StubServer.Reply.notFound();
        }
        String name = file.getName();
        String type = name.endsWith(".html") ? "text/html" : name.endsWith(".apk")
                ? "application/vnd.android.package-archive" : "application/octet-stream";
        try {
            return new StubServer.Reply(200, type, Files.readAllBytes(file.toPath()));
        } catch (IOException e) {
            return new StubServer.Reply(500, "text/plain", new byte[0]);
        }
    }
}
