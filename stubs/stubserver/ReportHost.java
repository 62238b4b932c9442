package stubserver;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.GZIPInputStream;

/**
 * Stand-in for the report server (http://report-data.example:5182/useractive): takes the plain or
 * gzip JSON batches, keeps each one as its JSON text ({@link #batches}), answers 200.
 */
public final class ReportHost implements StubServer.Host {
    static final String NAME = "report-data.example";
    public static final List<String> batches = Collections.synchronizedList(new ArrayList<String>());

    @Override
    public StubServer.Reply answer(StubServer.Request request) {
        if (!"/useractive".equals(request.path)) {
            return StubServer.Reply.notFound();
        }
        try {
            byte[] body = request.body;
            if ("gzip".equalsIgnoreCase(PayGateHost.header(request, "Content-Encoding"))) {
                body = new GZIPInputStream(new ByteArrayInputStream(body)).readAllBytes();
            }
            batches.add(new String(body, StandardCharsets.UTF_8));
            return StubServer.Reply.text("text/plain", "ok");
        } catch (Exception e) {
            return new StubServer.Reply(400, "text/plain", new byte[0]);
        }
    }
}
