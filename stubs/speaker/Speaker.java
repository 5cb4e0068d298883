/*
 * Stand-in for the HTTP side of the "LightMusic" speaker/lamp, for runs and tests on loopback only. A plain
 * stand-in for the hardware (not its firmware): it takes what the app's HttpPostTask and UploadTask send and
 * keeps real state.
 *
 *   java stubs/speaker/Speaker.java [[host:]port]      (default 127.0.0.1:80)
 *
 * The app builds its base URL as "http://" + the host in brackets of the renderer's name, so port 80.
 *   POST /setting  cmd=set_color&color=<code>  decoded into the light state (LL = brightness, 2 hex digits):
 *                  01LL0000 all lights on, 02LL0000 all off, 03RRGGBB colour, 04LL0000 lamp on,
 *                  05LL0000 lamp off, 06LL0000 brightness, 08<P>LL00 light mode P, eeLL0000 light mode off,
 *                  09<0P>LL00 music mode P, 0aLL0000 music mode off
 *                  cmd=set_<name>&<field>=<value>...  every field stored as a setting (set_mode&mode=...,
 *                  and whatever else the remote page sends: eq, language, area, power, ssid, pwd, ...)
 *                  any other cmd changes nothing.
 *                  Every reply is the status, 5 lines: info, eq, language, modes (;-separated), mode.
 *   POST any path, multipart/form-data with a part "data": a firmware file, kept as name and size.
 *   GET /state     the state as key=value lines.
 *   GET /          a small HTML page for the Remote WebView.
 */
package speaker;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class Speaker {
    public volatile boolean lights, lamp;
    public volatile String color = "ffffff";
    public volatile int brightness = 100;
    /** Light-effect and music mode numbers, -1 for off. */
    public volatile int lightMode = -1, musicMode = -1;
    /** Settings from set_* commands; info, eq, language, modes and mode make up the status reply. */
    public final Map<String, String> settings = new LinkedHashMap<>();
    public volatile String upgrade = "none";

    private final InetSocketAddress address;
    private HttpServer server;

    public Speaker(String host, int port) {
        address = new InetSocketAddress(host, port);
        settings.put("info", "LightMusic speaker stand-in");
        settings.put("eq", "0");
        settings.put("language", "0");
        settings.put("modes", "Music;Radio;Light");
        settings.put("mode", "Music");
    }

    public void start() throws IOException {
        server = HttpServer.create(address, 0);
        server.createContext("/", this::exchange);
        server.start();
        System.out.println("speaker listening on http://" + address.getHostString() + ":" + server.getAddress().getPort());
    }

    public void stop() {
        server.stop(0);
    }

    /** The state as key=value lines. */
    public synchronized String state() {
        StringBuilder sb = new StringBuilder("lights=" + (lights ? "on" : "off") + "\nlamp=" + (lamp ? "on" : "off")
                + "\ncolor=" + color + "\nbrightness=" + brightness + "\nlightMode=" + (lightMode < 0 ? "off" : lightMode)
                + "\nmusicMode=" + (musicMode < 0 ? "off" : musicMode) + "\n");
        settings.forEach((k, v) -> sb.append(k).append('=').append(v).append('\n'));
        return sb.append("upgrade=").append(upgrade).append('\n').toString();
    }

    /** The reply RemoteDev's handler parses: exactly five lines. */
    public synchronized String status() {
        return String.join("\n", settings.get("info"), settings.get("eq"), settings.get("language"),
                settings.get("modes"), settings.get("mode")) + "\n";
    }

    synchronized void setColor(String c) {
        String op = c.substring(0, 2).toLowerCase();
        int n = c.length();
        if (op.equals("03")) {
            color = c.substring(2, 8).toLowerCase();
            return;
        }
        boolean mode = op.equals("08") || op.equals("09");
        brightness = Integer.parseInt(mode ? c.substring(n - 4, n - 2) : c.substring(2, 4), 16);
        switch (op) {
            case "01": lights = true; break;
            case "02": lights = false; lamp = false; break;
            case "04": lamp = true; lights = true; break;
            case "05": lamp = false; break;
            case "06": break;
            case "08": lightMode = Integer.parseInt(c.substring(2, n - 4)); break;
            case "09": musicMode = Integer.parseInt(c.substring(2, n - 4)); break;
            case "ee": lightMode = -1; break;
            case "0a": musicMode = -1; break;
            default: throw new IllegalArgumentException("unknown colour code " + c);
        }
    }

    private void exchange(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        byte[] body = ex.getRequestBody().readAllBytes();
        String before = "\n" + state();
        int code = 200;
        String reply;
        try {
            if (ex.getRequestMethod().equals("POST") && type.startsWith("multipart/form-data")) {
                reply = upload(type, body);
            } else if (ex.getRequestMethod().equals("POST") && path.equals("/setting")) {
                Charset cs = type.contains("charset=") ? Charset.forName(type.substring(type.indexOf("charset=") + 8).trim()) : StandardCharsets.UTF_8;
                Map<String, String> form = new LinkedHashMap<>();
                for (String pair : new String(body, StandardCharsets.ISO_8859_1).split("&")) {
                    String[] kv = pair.split("=", 2);
                    if (!kv[0].isEmpty()) form.put(URLDecoder.decode(kv[0], cs), kv.length > 1 ? URLDecoder.decode(kv[1], cs) : "");
                }
                String cmd = String.valueOf(form.remove("cmd"));
                System.out.println("speaker <- " + cmd + " " + form);
                if (cmd.equals("set_color")) setColor(form.get("color"));
                else if (cmd.startsWith("set_")) synchronized (this) { settings.putAll(form); }
                reply = status();
            } else if (path.equals("/state")) {
                reply = state();
            } else if (path.equals("/")) {
                reply = "<html><head><title>LightMusic</title></head><body><h3>LightMusic</h3><pre>" + state()
                        + "</pre><form method=\"post\" action=\"/setting\"><input type=\"hidden\" name=\"cmd\" value=\"set_color\">"
                        + "<button name=\"color\" value=\"01640000\">All on</button> <button name=\"color\" value=\"02640000\">All off</button></form>"
                        + "<button onclick=\"alert('LightMusic stand-in')\">About</button></body></html>";
                ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            } else {
                code = 404;
                reply = "not found\n";
            }
        } catch (RuntimeException e) {
            code = 400;
            reply = "bad request: " + e + "\n";
            System.out.println("speaker " + reply.trim());
        }
        for (String line : state().split("\n")) if (!before.contains("\n" + line + "\n")) System.out.println("speaker " + line);
        if (!ex.getResponseHeaders().containsKey("Content-Type")) ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        byte[] out = reply.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** Keeps the name and size of the multipart part named "data". */
    private String upload(String type, byte[] body) {
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "").split(";")[0].trim();
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(boundary)) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0 || !part.substring(0, end).contains("name=\"data\"")) continue;
            String head = part.substring(0, end);
            int f = head.indexOf("filename=\"");
            String name = f < 0 ? "data" : head.substring(f + 10, head.indexOf('"', f + 10));
            int size = part.length() - end - 4 - (part.endsWith("\r\n") ? 2 : 0);
            synchronized (this) { upgrade = name + " " + size + " bytes"; }
            return "upload ok " + size + "\n";
        }
        throw new IllegalArgumentException("no part named data");
    }

    public static void main(String[] a) throws IOException {
        String[] hp = (a.length > 0 ? a[0] : "80").split(":");
        new Speaker(hp.length > 1 ? hp[0] : "127.0.0.1", Integer.parseInt(hp[hp.length - 1])).start();
    }
}
