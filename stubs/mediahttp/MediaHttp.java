/*
 * Stand-in for the HTTP side of the media servers that stubs/ctrlpt.c lists, on loopback only: ctrlpt.c gives
 * each served item the URL http://127.0.0.1/<server uuid>/<item id>, and this serves that file from
 * <root>/<media dir>/<item id> as devices.tsv of the root (property dlna.stub.root) names it. A server no
 * longer listed, or a missing file, gives 404. Range "bytes=N-" is honoured (206).
 *
 *   java stubs/mediahttp/MediaHttp.java [port]      (default 80)
 */
package mediahttp;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.Arrays;

public class MediaHttp {
    private final HttpServer server;

    public MediaHttp(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::exchange);
    }

    public void start() { server.start(); }

    public void stop() { server.stop(0); }

    static File served(String path) throws IOException {
        String root = System.getProperty("dlna.stub.root", "stubs/dlna-example");
        String[] p = URLDecoder.decode(path, "UTF-8").substring(1).split("/", 2);
        if (p.length < 2 || p[1].contains("..")) return null;
        for (String line : Files.readAllLines(new File(root, "devices.tsv").toPath())) {
            String[] f = line.split("\t");
            if (f.length > 3 && f[0].equals("dms") && f[1].equals(p[0])) return new File(new File(root, f[3]), p[1]);
        }
        return null;
    }

    void exchange(HttpExchange x) throws IOException {
        File f = served(x.getRequestURI().getRawPath());
        if (f == null || !f.isFile()) {
            x.sendResponseHeaders(404, -1);
            x.close();
            return;
        }
        byte[] b = Files.readAllBytes(f.toPath());
        String range = x.getRequestHeaders().getFirst("Range");
        // Only the start of a Range is read: bytes=0-99 still sends the whole rest, bytes=0- gets
        // 200, and a 206 carries no Content-Range header, unlike HTTP servers honouring ranges,
        // which send exactly that span with Content-Range.
        int from = range != null && range.startsWith("bytes=") ? Integer.parseInt(range.substring(6).split("-")[0]) : 0;
        b = Arrays.copyOfRange(b, Math.min(from, b.length), b.length);
        x.sendResponseHeaders(from > 0 ? 206 : 200, b.length == 0 ? -1 : b.length);
        try (OutputStream o = x.getResponseBody()) { o.write(b); }
        x.close();
    }

    public static void main(String[] a) throws IOException {
        new MediaHttp(a.length > 0 ? Integer.parseInt(a[0]) : 80).start();
    }
}
