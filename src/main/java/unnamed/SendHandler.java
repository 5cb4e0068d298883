/*
 * Dispatches the messages posted to TcpSender.handler. Messages with what 0 come from
 * TcpSender.sendPacket and carry the socket index in arg1 and the packet in obj. Messages with
 * what 1 are packets deferred here, and messages with what 2 carry the reply hex that
 * TcpWriteThread posts back through the same handler. The socket is looked up in TcpSender.sockets
 * when the message is handled, not when it was queued. Each send starts a new TcpWriteThread, and
 * its reference replaces TcpSender.sendThread.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.net.Socket;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hands queued packets to TcpWriteThread. Packets for odd socket indexes
 * are re-queued once with TcpSender.delay before they are sent; replies
 * (what == 2) are logged.
 */
class SendHandler extends Handler {
    SendHandler() {
    }

    @Override
    public void handleMessage(Message msg) {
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
        switch (msg.what) {
            case 0:
                int index = msg.arg1;
                byte[] commandArray = (byte[]) msg.obj;
                // Odd packets are already delayed when queued, so the delay adds up: after
                // sendOnOff(false) sets delay to 130, socket 0 is sent near 130 ms and socket 1
                // near 260 ms.
                if (index % 2 == 0) {
                    /* even index: send right away */
                    TcpSender.sendThread = TcpWriteThread.startSend(TcpSender.handler, (Socket) TcpSender.sockets.get(index), commandArray);
                    return;
                } else {
                    Message message = new Message();
                    message.what = 1;
                    message.arg1 = index;
                    message.obj = commandArray;
                    // TcpSender.delay is read here, so a send call made in between changes this
                    // wait.
                    TcpSender.handler.sendMessageDelayed(message, TcpSender.delay);
                    return;
                }
            case 1:
                index = msg.arg1;
                commandArray = (byte[]) msg.obj;
                // Sends whatever the index, so a packet is re-queued at most once.
                TcpSender.sendThread = TcpWriteThread.startSend(TcpSender.handler, (Socket) TcpSender.sockets.get(index), commandArray);
                return;
            case 2:
                Log.v("Max: Rcv: ", "message From Server main sock3 buff back : " + msg.obj.toString());
                return;
            default:
                return;
        }
    }
}
