package unnamed;

import android.os.Handler;
import android.util.Base64;
import android.util.Log;

import java.io.IOException;
import java.io.PrintStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Scanner;
import java.util.StringTokenizer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a command on the socket shared with TcpSender, parses the reply into the AppState lists,
 * then sends closeCommand and merges that reply in. All settings live in static fields, so each
 * startReader call replaces what the previous call set.
 */
public class TcpReaderThread extends Thread {

    private static Handler handler;

    private static byte[] closeCommand;
    private static String command = null;

    private static String idKey;
    private static String nameTag;

    private static boolean messageKey;
    private static boolean hasLine = false;
    private List tokens = new ArrayList();
    private static TcpReaderThread instance = null;

    public static TcpReaderThread startReader(Handler hd, Socket sock, String key, String cmd, String name, String id) {
        if (AppState.isDebugMode) {
            switch (0) {
            case 1: {
                String date = null;
                String second;
                try {
                    JSONObject object = new JSONObject();
                    date = object.getString("date");
                    second = object.getString("second");
                } catch (JSONException e) {
                    e.printStackTrace();
                    second = null;
                }
                DebugLog.logEvent(date, second);
                break;
            }
            default:
                break;
            }
        }
        Log.d("Tcp Demo", "message From Server1 sock: " + sock);
        instance = null;
        handler = hd;
        // The cached streams are cleared only when the socket changes, so run() opens them from
        // the new socket. Reusing the same socket keeps the existing streams.
        if (TcpSender.socket != sock) {
            TcpSender.socket = sock;
            TcpSender.outputStream = null;
            TcpSender.inputStream = null;
        }
        // The Base64 key is decoded and spliced in as hex between a fixed prefix and suffix.
        // Malformed Base64 makes Base64.decode throw IllegalArgumentException here.
        closeCommand = TcpSender.hexToBytes("aa550019000000000000" + TcpSender.bytesToHex(Base64.decode(key, Base64.DEFAULT)) + "030006000000006688");
        command = cmd;
        nameTag = name;
        // idKey is upper-cased before it is looked up in savedBssids.
        idKey = id.toUpperCase();
        instance = new TcpReaderThread();
        instance.start();
        instance.setPriority(Thread.MIN_PRIORITY);
        return instance;
    }

    /**
     * The handler always receives message 0 from the outer finally, whether the exchange ends
     * normally, on IOException or on a runtime exception.
     */
    @Override
    public void run() {
        super.run();
        if (AppState.isDebugMode) {
            switch (0) {
            case 1: {
                String date = null;
                String second;
                try {
                    JSONObject object = new JSONObject();
                    date = object.getString("date");
                    second = object.getString("second");
                } catch (JSONException e) {
                    e.printStackTrace();
                    second = null;
                }
                DebugLog.logEvent(date, second);
                break;
            }
            default:
                break;
            }
        }
        Log.d("Tcp Demo", "message key: " + messageKey);
        try {
            if (TcpSender.outputStream == null) {
                TcpSender.outputStream = TcpSender.socket.getOutputStream();
            }
            if (TcpSender.inputStream == null) {
                TcpSender.inputStream = TcpSender.socket.getInputStream();
            }
            PrintStream ps = new PrintStream(TcpSender.outputStream);
            ps.println(command);
            // The one-byte read blocks until the reply starts. The rest is what has arrived once no
            // byte has come for 300 ms, so a reply sent in several segments is read whole.
            byte[] firstByte = new byte[1];
            TcpSender.inputStream.read(firstByte);
            byte[] rest = new byte[restOfReply()];
            TcpSender.inputStream.read(rest);
            byte[] reply = new byte[(rest.length + 1)];
            System.arraycopy(firstByte, 0, reply, 0, 1);
            System.arraycopy(rest, 0, reply, 1, rest.length);
            // new String uses the platform default charset.
            Scanner input = new Scanner(new String(reply));

            String line="";
            String url="";

            // All six lists are cleared so both replies rebuild them from scratch.
            AppState.wifiBssids.clear();
            AppState.wifiSsids.clear();
            AppState.wifiRssis.clear();
            AppState.savedBssids.clear();
            AppState.savedSsids.clear();
            AppState.savedPasswords.clear();
            String password;
            String key = null;
            try {
                int index = 0;
                while (true) {
                    hasLine = input.hasNextLine();
                    System.out.println("message From string_tcp_reader next: " + hasLine);

                    if (!hasLine) {
                        // Returning here still runs the finally block, so the close exchange
                        // happens after every first reply.
                        return;
                    }
                    line = input.nextLine();
                    System.out.println("message From string_tcp_reader:  " + line);
                    // Field 1 is the name and fields 2-4 are skipped. The remaining tokens, except
                    // the last, are joined without commas and the outer quotes are stripped. For
                    // tokens ["\"a", "b\"", "m"], url is "ab" and "m" goes to wifiRssis. Fewer
                    // than five fields throws, and the catch ends the list.
                    StringTokenizer token = new StringTokenizer(line, ",");
                    String local = token.nextToken();

                    token.nextToken();
                    token.nextToken();
                    token.nextToken();
                    while (token.hasMoreElements()) {
                        tokens.add(token.nextToken());
                    }

                    int k;
                    url = (String) tokens.get(0);
                    for (k = 1; k < tokens.size() - 1; k += 1) {
                        url = url + ((String) tokens.get(k));
                    }
                    url = url.substring(1, url.length() - 1);

                    if (url.length() > 0) {
                        // Only the first accepted entry has the "+OK=" and "+ERR=-3" prefixes
                        // removed.
                        if (index == 0) {
                            AppState.wifiBssids.add(local.replace("+OK=", "").replace("+ERR=-3", ""));
                        } else {
                            AppState.wifiBssids.add(local);
                        }
                        AppState.wifiSsids.add(url);
                        AppState.wifiRssis.add((String) tokens.get(k));
                        index += 1;
                    }
                    tokens.clear();
                }
            } catch (Exception e) {
                // a line that cannot be parsed ends the list
            } finally {
                input.close();

                // An IOException or an interrupt here reaches the outer catch.
                TcpSender.outputStream.write(closeCommand);
                TcpSender.outputStream.flush();
                byte[] closeFirstByte = new byte[1];
                TcpSender.inputStream.read(closeFirstByte);
                byte[] closeRest = new byte[restOfReply()];
                TcpSender.inputStream.read(closeRest);
                byte[] closeReply = new byte[(closeRest.length + 1)];
                System.arraycopy(closeFirstByte, 0, closeReply, 0, 1);
                System.arraycopy(closeRest, 0, closeReply, 1, closeRest.length);
                Scanner closeInput = new Scanner(new String(closeReply));

                AppState.rememberedCount = 0;
                while (closeInput.hasNextLine()) {
                    line = closeInput.nextLine();
                    // The first 12 characters are the id. From index 14 the line is split on
                    // quotes and commas: token 1 goes to savedSsids and token 2 to savedPasswords.
                    // A line with no name after the id is skipped, and a missing password (an
                    // open network's "") is read as empty.
                    StringTokenizer token = new StringTokenizer(line.length() > 14 ? line.substring(14) : "", "\"" + ",");
                    if (!token.hasMoreTokens()) {
                        continue;
                    }
                    AppState.savedBssids.add(line.substring(0, 12));
                    AppState.savedSsids.add(token.nextToken());
                    AppState.savedPasswords.add(token.hasMoreTokens() ? token.nextToken() : "");
                }
                closeInput.close();

                // If idKey already exists, its old row is removed by index from all three lists
                // so that it can be reinserted at the front with nameTag. When it is absent, a
                // null password is inserted.
                if (AppState.savedBssids.contains(idKey)) {
                    int old = AppState.savedBssids.indexOf(idKey);
                    password = (String) AppState.savedPasswords.get(old);
                    AppState.savedPasswords.remove(old);
                    AppState.savedSsids.remove(old);
                    AppState.savedBssids.remove(idKey);
                } else {
                    password = null;
                }
                // For an empty list, add and add(0, ...) give the same result, so in both branches
                // the new row ends up at index 0.
                if (AppState.savedBssids.size() == 0) {
                    AppState.savedPasswords.add(password);
                    AppState.savedBssids.add(idKey);
                    AppState.savedSsids.add(nameTag);
                } else {
                    AppState.savedPasswords.add(0, password);
                    AppState.savedBssids.add(0, idKey);
                    AppState.savedSsids.add(0, nameTag);
                }

                // Saved networks whose id is in wifiBssids move to the front in their original
                // order, and rememberedCount counts them. Since rememberedCount never exceeds i, the
                // moved row is reinserted at or before i, so i + 1 is the next unvisited row.
                // Example: [A,B,C] with B local gives [B,A,C] and rememberedCount 1.
                int i = 0;
                while (true) {
                    if (i < AppState.savedBssids.size()) {
                        password = (String) AppState.savedSsids.get(i);
                        key = (String) AppState.savedBssids.get(i);
                        String pass = (String) AppState.savedPasswords.get(i);
                        if (AppState.wifiBssids.contains(key)) {
                            // The scanned row goes by index, as its name may differ from the
                            // saved one.
                            AppState.wifiSsids.remove(AppState.wifiBssids.indexOf(key));
                            AppState.wifiBssids.remove(key);
                            AppState.savedBssids.remove(i);
                            AppState.savedSsids.remove(i);
                            AppState.savedBssids.add(AppState.rememberedCount, key);
                            AppState.savedSsids.add(AppState.rememberedCount, password);
                            AppState.savedPasswords.remove(i);
                            AppState.savedPasswords.add(AppState.rememberedCount, pass);
                            AppState.rememberedCount += 1;
                        }
                        i += 1;
                    } else {
                        i = 0;
                        while (true) {
                            if (i >= AppState.rememberedCount) {
                                break;
                            }
                            // The first rememberedCount ids and names are prepended to wifiBssids and
                            // wifiSsids, then dropped from savedBssids and savedSsids.
                            // savedPasswords keeps all rows.
                            AppState.wifiBssids.add(i, (String) AppState.savedBssids.get(i));
                            AppState.wifiSsids.add(i, (String) AppState.savedSsids.get(i));
                            i += 1;
                        }
                        i = 0;
                        while (true) {
                            if (i >= AppState.rememberedCount) {
                                break;
                            }
                            AppState.savedBssids.remove(0);
                            AppState.savedSsids.remove(0);
                            i += 1;
                        }
                        if (AppState.savedSsids.size() > 0) {
                            Iterator it = AppState.savedSsids.iterator();
                            while (it.hasNext()) {
                                AppState.wifiSsids.add((String) it.next());
                            }
                        }

                        Iterator it = AppState.savedPasswords.iterator();
                        while (it.hasNext()) {
                            it.next();
                            System.out.println("message From string_tcp_reader password:  ***");
                        }
                        break;
                    }
                }
            }
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
            return;
        } finally {
            handler.sendEmptyMessage(0);
        }
    }

    /** Waits until no byte has come for 300 ms and returns how many bytes are buffered then. */
    private static int restOfReply() throws IOException, InterruptedException {
        int n;
        do {
            n = TcpSender.inputStream.available();
            Thread.sleep(300);
        } while (TcpSender.inputStream.available() != n);
        return n;
    }
}
