package unnamed;

import android.os.Handler;
import android.util.Base64;

import java.io.IOException;
import java.net.Socket;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Thread that sends the network connection commands (SSID, MAC and
 * password) over the current socket:
 *   1. connect command (0x04)
 *   2. the same parameters with code 0x05
 *   3. query command (0x03)
 */
public class ConnectThread extends Thread {

    /* hex text of the last connect command sent */
    private static String connectCommandHex;

    /* cached byte array of the last connect command sent */
    private static byte[] connectCommand = null;

    /* current payload length encoded in hex */
    private static String payloadLenHex;

    /* device MAC encoded in hex */
    private static String bmacHex;

    /* SSID information encoded as hex */
    private static String ssidLenHex;
    private static String ssidHex;

    /* caller provided MAC (hex string) */
    private static String mac;

    /* password in hex format */
    private static String pwdLenHex;
    private static String pwdHex;

    private static ConnectThread instance = null;
    private static Handler handler;

    /* query command built from the device MAC */
    private static byte[] queryCmd = null;

    /**
     * Start a new ConnectThread.  All parameters are encoded into static
     * fields so that the running thread can read them.
     */
    public static ConnectThread startConnect(Handler handler, Socket socket,
                                             String bmac, String ssid, String pwdMac, String pwd) {
        if (AppState.isDebugMode) {
            switch (0) {
                case 1: {
                    /* unreachable: case 1 never matches switch (0) */
                    String second;
                    String date = null;
                    try {
                        JSONObject json = new JSONObject();
                        date = json.getString("date");
                        second = json.getString("second");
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
        // bmac is Base64 text; its decoded bytes go into every command as hex.
        bmacHex = TcpSender.bytesToHex(Base64.decode(bmac, Base64.DEFAULT));
        // Lengths go out as one byte, so a 300-byte SSID is sent as length 0x2C. Each length
        // counts the bytes that getBytes() gives in the platform default charset, as the payload
        // carries them.
        ssidLenHex = TcpSender.bytesToHex(TcpSender.intToByteArray(ssid.getBytes().length));
        ssidHex = TcpSender.bytesToHex(ssid.getBytes());
        pwdLenHex = TcpSender.bytesToHex(TcpSender.intToByteArray(pwd.getBytes().length));
        pwdHex = TcpSender.bytesToHex(pwd.getBytes());
        // Inserted as it stands into the hex command, so pwdMac must already be hex text with an
        // even number of digits; an odd count shifts every later byte.
        mac = pwdMac;

        /* build the query command sent after the connect commands */
        payloadLenHex = TcpSender.bytesToHex(TcpSender.intToShortBytes((ssid.getBytes().length + 33) + pwd.getBytes().length));
        // Built once from bmacHex; it does not depend on the SSID or password.
        queryCmd = TcpSender.hexToBytes("aa550019000000000000" + bmacHex + "030003000000006688");
        System.out.println("message From string_tcp_reader connectCommand Bmac:  " + bmacHex);
        System.out.println("message From string_tcp_reader connectCommand Ssid.length():  " + ssidLenHex);
        System.out.println("message From string_tcp_reader connectCommand Ssid:  " + ssidHex);
        System.out.println("message From string_tcp_reader connectCommand Mac:  " + mac);
        System.out.println("message From string_tcp_reader connectCommand Password.length():  " + pwdLenHex);
        System.out.println("message From string_tcp_reader connectCommand Password:  ****");
        instance = null;
        ConnectThread.handler = handler;
        // Shares TcpSender's socket and cached streams with TcpWriteThread; switching sockets
        // clears the streams so they are fetched again.
        if (TcpSender.socket != socket) {
            TcpSender.socket = socket;
            TcpSender.outputStream = null;
            TcpSender.inputStream = null;
        }
        instance = new ConnectThread();
        instance.start();
        instance.setPriority(Thread.MIN_PRIORITY);
        return instance;
    }

    /*
     * Sends the commands in order and reads the final reply; the handler
     * always receives message 1 after 300 ms.
     */
    @Override
    public void run() {
        if (AppState.isDebugMode) {
            switch (0) {
                case 1: {
                    /* unreachable: case 1 never matches switch (0) */
                    String second;
                    String date = null;
                    try {
                        JSONObject json = new JSONObject();
                        date = json.getString("date");
                        second = json.getString("second");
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
        super.run();
        try {
            // Order matters: writeFullCommand is the only step that fetches the streams when they
            // are null, and the later steps use them directly.
            writeFullCommand();
            writePortOnly();
            sendQuery();
            receiveResponse();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            System.out.println("message From string_tcp_reader returnth finally");
            // In finally, so the handler gets message 1 after 300 ms whether the steps finish or
            // throw.
            handler.sendEmptyMessageDelayed(1, 300);
        }
    }

    /* 1. Send full connection command (SSID + MAC + password) and read the reply */
    private void writeFullCommand() throws IOException, InterruptedException {
        // payloadLenHex is SSID length + password length + 33, in bytes: a 4-byte SSID and an
        // 8-byte password give 45, hex "002d".
        connectCommandHex = "aa55" + payloadLenHex + "000000000000" + bmacHex
                + "030004" + ssidLenHex + ssidHex + mac
                + pwdLenHex + pwdHex + "000000006688"; // build full connection command
        connectCommand = TcpSender.hexToBytes(connectCommandHex);
        if (TcpSender.outputStream == null) {
            TcpSender.outputStream = TcpSender.socket.getOutputStream();
        }
        TcpSender.outputStream.write(connectCommand);
        TcpSender.outputStream.flush();
        if (TcpSender.inputStream == null) {
            TcpSender.inputStream = TcpSender.socket.getInputStream();
        }
        // Reads only bytes already buffered, without waiting for a reply; with nothing available
        // the buffer is empty and the log shows null.
        byte[] buffer = new byte[TcpSender.inputStream.available()];
        TcpSender.inputStream.read(buffer);
        System.out.println("message From string_tcp_reader returnth0:  " + TcpSender.bytesToHex(buffer));
        // Pause before the next command. An interrupt ends the sequence, but the finally message
        // is still sent.
        sleep(200);
    }

    /* 2. send the same parameters with code 0x05 */
    private void writePortOnly() throws IOException, InterruptedException {
        connectCommandHex = "aa55" + payloadLenHex + "000000000000" + bmacHex
                + "030005" + ssidLenHex + ssidHex + mac
                + pwdLenHex + pwdHex + "000000006688";
        connectCommand = TcpSender.hexToBytes(connectCommandHex);
        TcpSender.outputStream.write(connectCommand);
        TcpSender.outputStream.flush();
        sleep(200);
    }

    /* 3. Send the query command */
    private void sendQuery() throws IOException {
        TcpSender.outputStream.write(queryCmd);
        TcpSender.outputStream.flush();
    }

    /* 4. Read all available bytes from the response */
    private void receiveResponse() throws IOException {
        // Same non-waiting read as the first reply: sendQuery has just written, so only bytes that
        // have already arrived are read.
        byte[] buffer = new byte[TcpSender.inputStream.available()];
        TcpSender.inputStream.read(buffer);
        System.out.println("message From string_tcp_reader returnth1:  " + TcpSender.bytesToHex(buffer));
    }
}
