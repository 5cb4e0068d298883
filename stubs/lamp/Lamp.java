/*
 * Stand-in for one "HiWallLight" Wi-Fi lamp, for runs and tests on loopback only. A plain stand-in
 * for the hardware (not its firmware): it speaks what the app's UdpListener, TcpSender/TcpWriteThread,
 * TcpReaderThread and ConnectThread expect, and keeps real state.
 *
 *   java stubs/lamp/Lamp.java <mac 12 hex> <power> <room> <index> [ip[:tcpPort]] [udpHost[:udpPort]]
 *
 * ip defaults to 127.0.0.1 and tcpPort to 10201. The app always connects to port 10201 of the address a
 * datagram came from, so a second lamp takes its own loopback address (127.0.0.2, ...). Announcements go
 * from that address to 127.0.0.1:65534 every second. Keep index >= 1 whenever room >= 2.
 *
 * Announcement, 12 bytes: MAC(6) 00 power 00 00 room index.
 * TCP frames: AA 55 LEN(2, whole frame) 00*6 MAC(6) 03 CMD(2) body ... 66 88, or the text line AT+WSCAN.
 *   00 02  levels A=[19] B=[20], power = A or B non-zero  -> the frame echoed back
 *   88 67  room=[21] index=[22]                          -> the frame echoed back
 *   00 04, 00 05  SL SSID BSSID(6) PL password           -> saved, made current; no reply
 *   00 03  query                                         -> no reply; after new credentials the lamp
 *          "reboots" into that network: it closes this connection and goes on announcing
 *   00 06  saved networks -> one write: BSSID,"SSID","password" per line
 *   AT+WSCAN              -> one write: BSSID,channel,WPA2PSK,AES,"SSID",rssi per line, first one after +OK=
 * With linePause set, these two text replies go out one line per write, linePause ms apart.
 * Frames carrying another MAC are answered the same way but change nothing.
 */
package lamp;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Lamp {
    public final String mac;
    public final String host;
    public volatile int power, levelA, levelB, room, index;
    /** SSID of the network the lamp is on. */
    public volatile String network = "HomeNet";
    /** Networks the lamp sees: {BSSID, channel, SSID, rssi}. */
    public final List<String[]> scan = new ArrayList<>(List.of(
            new String[] {"AABBCCDDEE01", "6", "HomeNet", "80"},
            new String[] {"AABBCCDDEE02", "11", "Office", "60"},
            new String[] {"AABBCCDDEE03", "1", "Guest", "40"}));
    /** Milliseconds between the lines of a text reply, as a module sending a long list in several segments; 0 writes it at once. */
    public volatile int linePause;
    /** Saved networks: BSSID -> {SSID, password}. */
    public final Map<String, String[]> saved = new LinkedHashMap<>(Map.of("AABBCCDDEE01", new String[] {"HomeNet", "homepass1"}));

    private final byte[] macBytes = new byte[6];
    private final int tcpPort;
    private final InetSocketAddress target;
    private final List<Socket> clients = new ArrayList<>();
    private ServerSocket server;
    private DatagramSocket udp;
    private volatile boolean running;

    public Lamp(String mac, int power, int room, int index, String host, int tcpPort, String udpHost, int udpPort) {
        this.mac = mac.toUpperCase();
        for (int i = 0; i < 6; i++) macBytes[i] = (byte) Integer.parseInt(this.mac.substring(2 * i, 2 * i + 2), 16);
        this.power = power;
        this.levelA = this.levelB = power > 0 ? 100 : 0;
        this.room = room;
        this.index = index;
        this.host = host;
        this.tcpPort = tcpPort;
        this.target = new InetSocketAddress(udpHost, udpPort);
    }

    public Lamp(String mac, int power, int room, int index, String host) {
        this(mac, power, room, index, host, 10201, "127.0.0.1", 65534);
    }

    /** Listens on TCP first (the app connects on the first datagram), then announces every second. */
    public void start() throws IOException {
        InetAddress addr = InetAddress.getByName(host);
        server = new ServerSocket(tcpPort, 50, addr);
        udp = new DatagramSocket(new InetSocketAddress(addr, 0));
        running = true;
        Thread accept = new Thread(this::acceptLoop, "lamp-" + mac + "-tcp");
        Thread announce = new Thread(this::announceLoop, "lamp-" + mac + "-udp");
        accept.setDaemon(true);
        announce.setDaemon(true);
        accept.start();
        announce.start();
        System.out.println("lamp " + mac + " listening on " + host + ":" + tcpPort + ", announcing to " + target);
    }

    public void stop() {
        running = false;
        try { server.close(); } catch (IOException e) { /* closing anyway */ }
        udp.close();
        synchronized (clients) {
            for (Socket s : clients) try { s.close(); } catch (IOException e) { /* closing anyway */ }
        }
    }

    /** The lamp's state as key=value lines. */
    public synchronized String state() {
        StringBuilder sb = new StringBuilder("mac=" + mac + "\nhost=" + host + "\npower=" + power + "\nlevelA=" + levelA
                + "\nlevelB=" + levelB + "\nroom=" + room + "\nindex=" + index + "\nnetwork=" + network + "\n");
        saved.forEach((bssid, v) -> sb.append("saved=").append(bssid).append(',').append(v[0]).append('\n'));
        return sb.toString();
    }

    synchronized byte[] announcement() {
        byte[] d = Arrays.copyOf(macBytes, 12);
        d[7] = (byte) power;
        d[10] = (byte) room;
        d[11] = (byte) index;
        return d;
    }

    private void announceLoop() {
        while (running) {
            try {
                byte[] d = announcement();
                udp.send(new DatagramPacket(d, d.length, target));
                Thread.sleep(1000);
            } catch (IOException | InterruptedException e) {
                if (running) System.out.println("lamp " + mac + " announce: " + e);
            }
        }
    }

    private void acceptLoop() {
        while (running) {
            try {
                Socket s = server.accept();
                s.setTcpNoDelay(true);
                synchronized (clients) { clients.add(s); }
                System.out.println("lamp " + mac + " connection from " + s.getRemoteSocketAddress());
                new Thread(() -> serve(s), "lamp-" + mac + "-conn").start();
            } catch (IOException e) {
                if (running) System.out.println("lamp " + mac + " accept: " + e);
            }
        }
    }

    private void serve(Socket s) {
        boolean moved = false;
        try (s) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            int b;
            while ((b = in.read()) >= 0) {
                if (b != 0xAA) {
                    StringBuilder line = new StringBuilder().append((char) b);
                    while ((b = in.read()) >= 0 && b != '\n') line.append((char) b);
                    System.out.println("lamp " + mac + " <- " + line.toString().trim());
                    if (line.toString().trim().equals("AT+WSCAN")) send(out, scanReply());
                    continue;
                }
                byte[] f = new byte[4];
                f[0] = (byte) b;
                if (in.readNBytes(f, 1, 3) < 3) break;
                int len = (f[2] & 255) << 8 | f[3] & 255;
                if (len < 25) break;
                f = Arrays.copyOf(f, len);
                if (in.readNBytes(f, 4, len - 4) < len - 4) break;
                int cmd = (f[17] & 255) << 8 | f[18] & 255;
                boolean mine = Arrays.equals(Arrays.copyOfRange(f, 10, 16), macBytes);
                System.out.printf("lamp %s <- cmd %04x%s%n", mac, cmd, mine ? "" : " for another MAC, ignored");
                if (cmd == 0x0003 && moved) {
                    System.out.println("lamp " + mac + " rejoins on network " + network + ": connection closed");
                    break;
                }
                byte[] reply = handle(cmd, f, mine);
                if (mine && (cmd == 0x0004 || cmd == 0x0005)) moved = true;
                if (reply != null) send(out, reply);
            }
        } catch (IOException e) {
            if (running) System.out.println("lamp " + mac + " connection: " + e);
        }
        synchronized (clients) { clients.remove(s); }
    }

    /** Writes a reply: a text one line by line when linePause is set, a frame at once. */
    private void send(OutputStream out, byte[] reply) throws IOException {
        for (int from = 0, i = 0; i < reply.length; i++) {
            if (i == reply.length - 1 || linePause > 0 && reply[0] != (byte) 0xAA && reply[i] == '\n') {
                out.write(reply, from, i + 1 - from);
                out.flush();
                from = i + 1;
                try { Thread.sleep(linePause); } catch (InterruptedException e) { return; }
            }
        }
    }

    /** Applies one frame; returns the reply to write at once, or null for none. */
    private byte[] handle(int cmd, byte[] f, boolean mine) {
        String before = "\n" + state();
        byte[] reply = null;
        synchronized (this) {
            switch (cmd) {
                case 0x0002:
                    if (mine) {
                        levelA = f[19] & 255;
                        levelB = f[20] & 255;
                        power = levelA != 0 || levelB != 0 ? 1 : 0;
                    }
                    reply = f;
                    break;
                case 0x8867:
                    if (mine) {
                        room = f[21] & 255;
                        index = f[22] & 255;
                    }
                    reply = f;
                    break;
                case 0x0004:
                case 0x0005:
                    if (mine) {
                        int n = f[19] & 255;
                        String ssid = new String(f, 20, n, StandardCharsets.UTF_8);
                        StringBuilder bssid = new StringBuilder();
                        for (int i = 20 + n; i < 26 + n; i++) bssid.append(String.format("%02X", f[i]));
                        int m = f[26 + n] & 255;
                        saved.put(bssid.toString(), new String[] {ssid, new String(f, 27 + n, m, StandardCharsets.UTF_8)});
                        network = ssid;
                    }
                    break;
                case 0x0006:
                    StringBuilder sb = new StringBuilder();
                    saved.forEach((bssid, v) -> sb.append(bssid).append(",\"").append(v[0]).append("\",\"").append(v[1]).append("\"\n"));
                    reply = sb.toString().getBytes(StandardCharsets.UTF_8);
                    break;
                default:
                    break;
            }
        }
        for (String line : state().split("\n")) if (!before.contains("\n" + line + "\n")) System.out.println("lamp " + mac + " " + line);
        return reply;
    }

    synchronized byte[] scanReply() {
        StringBuilder sb = new StringBuilder(scan.isEmpty() ? "+ERR=-3\n" : "+OK=");
        for (String[] n : scan) sb.append(n[0]).append(',').append(n[1]).append(",WPA2PSK,AES,\"").append(n[2]).append("\",").append(n[3]).append('\n');
        return sb.toString().getBytes(StandardCharsets.UTF_8);
    }

    public static void main(String[] a) throws Exception {
        if (a.length < 4) {
            System.err.println("usage: java stubs/lamp/Lamp.java <mac 12 hex> <power> <room> <index> [ip[:tcpPort]] [udpHost[:udpPort]]");
            System.exit(2);
        }
        String[] tcp = (a.length > 4 ? a[4] : "127.0.0.1").split(":");
        String[] udp = (a.length > 5 ? a[5] : "127.0.0.1").split(":");
        new Lamp(a[0], Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3]), tcp[0],
                tcp.length > 1 ? Integer.parseInt(tcp[1]) : 10201, udp[0], udp.length > 1 ? Integer.parseInt(udp[1]) : 65534).start();
        Thread.currentThread().join();
    }
}
