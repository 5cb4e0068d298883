package unnamed;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.net.Socket;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Thread that actually writes a command to a socket and returns the
 * device's reply (if any) via the provided handler.
 */
public class TcpWriteThread extends Thread {
    private static TcpWriteThread instance = null;
    private static boolean keyFlag;
    private static Handler handler;
    private static byte[] cmd = null;
    // Taken from the statics when startSend makes the thread, so a later call changes neither
    // what this thread sends, nor where, nor who gets the reply.
    private final Handler replyHandler = handler;
    private final byte[] command = cmd;
    private final Socket socket = TcpSender.socket;

    /**
     * Command, handler and socket are set in static fields before the thread is made, and each
     * thread keeps the values of its own call.
     */
    public static TcpWriteThread startSend(Handler handler, Socket socket, byte[] cmdArray) {
        Log.d("Tcp Demo", "message From Server1 sock: " + socket);
        instance = null;
        TcpWriteThread.handler = handler;
        // A different socket clears both cached streams so run() fetches them from the new socket;
        // the same socket keeps them.
        if (TcpSender.socket != socket) {
            TcpSender.socket = socket;
            TcpSender.outputStream = null;
            TcpSender.inputStream = null;
        }
        cmd = cmdArray;
        instance = new TcpWriteThread();
        instance.start();
        instance.setPriority(Thread.MIN_PRIORITY);
        return instance;
    }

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
        Log.d("Tcp Demo", "message key: " + keyFlag);
        byte[] rest = null;
        try {
            Log.d("Tcp Demo", "message From Server1: " + socket);
            // The streams come from this thread's own socket, not the shared TcpSender ones that
            // a later startSend may point at another lamp.
            socket.getOutputStream().write(command);
            socket.getOutputStream().flush();
            byte[] firstByte = new byte[1];
            // Blocks until the device sends at least one byte or closes the stream; the rest of
            // the reply is only what is already buffered after that byte.
            socket.getInputStream().read(firstByte);
            System.out.println("message From string_tcp_reader returnth tcpthread:  " + TcpSender.bytesToHex(firstByte));
            rest = new byte[socket.getInputStream().available()];
            socket.getInputStream().read(rest);
            // Reply = first byte + buffered bytes, e.g. 0x01 then {0x02, 0x03} gives "010203".
            byte[] reply = new byte[(rest.length + 1)];
            System.arraycopy(firstByte, 0, reply, 0, 1);
            System.arraycopy(rest, 0, reply, 1, rest.length);
            String replyHex = TcpSender.bytesToHex(reply);
            Log.d("Tcp Demo", "message From Server2:" + replyHex);
            if (replyHex == null) {
                replyHex = " ";
            }
            Message message = new Message();
            message.what = 2;
            message.obj = replyHex;
            // Delivered as what 2, which SendHandler logs. On an IOException no message is sent.
            replyHandler.sendMessage(message);
        } catch (IOException e2) {
            e2.printStackTrace();
        }
    }
}
