package unnamed;

import android.os.Handler;
import android.os.Message;
import android.util.Base64;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Utility class that builds TCP control packets and sends them through one
 * or more open socket connections. Packets are queued through a Handler,
 * one message per socket.
 */
public class TcpSender {

    /* output stream of the current socket */
    static OutputStream outputStream;

    /* reader stream for responses of the current socket */
    static InputStream inputStream;

    /* list of currently connected sockets */
    static List sockets = new ArrayList();

    /* Base64-encoded device addresses, one per socket, used in packet headers */
    private static List payloads = new ArrayList();

    /* values sent by sendOnOff(true, ...) */
    private static byte defaultHue = (byte) 100;
    private static byte defaultSaturation = (byte) 100;

    /* reserved bytes */
    private static byte reserved1 = 0;
    private static byte reserved2 = 0;

    /* last hue/sat values sent by sendOnOff */
    private static byte currentHue = 0;
    private static byte currentSaturation = 0;

    /* trailing values sent by sendOnOff; never changed */
    private static byte additionalValue1 = 0;
    private static byte additionalValue2 = 0;

    /* delay in ms between queued messages */
    static int delay = 1;

    /*
     * Handler that hands the queued packets to TcpWriteThread, which
     * performs the socket writes on its own thread.
     */
    static Handler handler = new SendHandler();

    /* the currently open socket */
    static Socket socket = null;
    /**
     * Holds only the thread from the most recent startSend; each send replaces it.
     */
    static TcpWriteThread sendThread;

    /*
     * Convert a hex-digit character to its numeric value.  Used by
     * hexToBytes to parse strings.
     */
    private static byte charToByte(char c) {
        // indexOf gives -1 for any character outside 0-9 and A-F, so lower-case digits must be
        // upper-cased before they reach here.
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

    /**
     * Converts a byte array into a hex string with two hex digits per byte,
     * or null for a null or empty array. Used in debugging and for
     * constructing commands.
     */
    static String bytesToHex(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder();
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            // Masking with 255 makes negative bytes positive before formatting: (byte) 0xF5 is
            // -11, and -11 & 255 = 245, printed as "f5". Without the mask toHexString would give
            // "fffffff5".
            int v = src[i] & 255;
            String hv = Integer.toHexString(v);
            // Pads single-digit values, e.g. 10 -> "a" -> "0a", so every byte is exactly two
            // characters and hexToBytes can split the string back.
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    /*
     * Builds the 33-byte packet: header, length, device address, type,
     * command, four values and trailer.
     */
    private static byte[] buildPacket(byte type, byte[] command, byte[] values, byte[] address) {
        // With the four values every caller passes, 4 + 29 = 33, the full packet size, stored
        // big-endian as 0x00 0x21.
        byte[] dataSizeBytes = intToShortBytes(values.length + 29);

        // Bytes 4-9 and 27-30 stay zero from array initialisation.
        byte[] packet = new byte[33];
        packet[0] = (byte) 0xaa;
        packet[1] = (byte) 0x55;
        packet[2] = dataSizeBytes[0];
        packet[3] = dataSizeBytes[1];

        // address must decode to at least six bytes, or this throws
        // ArrayIndexOutOfBoundsException.
        packet[10] = address[0];
        packet[11] = address[1];
        packet[12] = address[2];
        packet[13] = address[3];
        packet[14] = address[4];
        packet[15] = address[5];

        packet[16] = type;
        packet[17] = command[0];
        packet[18] = command[1];
        // values must hold at least four bytes; only the first four are written, although the
        // length field counts all of them.
        packet[19] = values[0];
        packet[20] = values[1];
        packet[21] = values[2];
        packet[22] = values[3];

        packet[23] = 2;
        packet[24] = 2;
        packet[25] = 2;
        packet[26] = 2;

        packet[31] = 0x66;
        packet[32] = (byte) 0x88;
        return packet;
    }

    /*
     * Builds the 35-byte packet used by sendPacketDelayed(); same header
     * layout as buildPacket() with six filler bytes of 1.
     */
    private static byte[] buildLongPacket(byte type, byte[] command, byte[] values, byte[] address) {
        // 4 + 31 = 35, matching the longer array.
        byte[] dataSizeBytes = intToShortBytes(values.length + 31);

        // Bytes 4-9 and 29-32 stay zero.
        byte[] packet = new byte[35];
        packet[0] = (byte) 0xaa;
        packet[1] = (byte) 0x55;
        packet[2] = dataSizeBytes[0];
        packet[3] = dataSizeBytes[1];

        packet[10] = address[0];
        packet[11] = address[1];
        packet[12] = address[2];
        packet[13] = address[3];
        packet[14] = address[4];
        packet[15] = address[5];

        packet[16] = type;
        packet[17] = command[0];
        packet[18] = command[1];
        packet[19] = values[0];
        packet[20] = values[1];
        packet[21] = values[2];
        packet[22] = values[3];

        packet[23] = 1;
        packet[24] = 1;
        packet[25] = 1;
        packet[26] = 1;
        packet[27] = 1;
        packet[28] = 1;

        packet[33] = 0x66;
        packet[34] = (byte) 0x88;
        return packet;
    }

    /**
     * index is the socket's position in sockets. SendHandler looks the socket up again by that
     * index when the message runs, so the list at that time decides which socket gets the packet.
     */
    private static void sendPacket(int index, byte[] packet, long delayMillis) {
        Message msg = new Message();
        msg.what = 0;
        msg.arg1 = index;
        msg.obj = packet;
        handler.sendMessageDelayed(msg, delayMillis);
    }

    private static void sendPacket(byte type, byte[] command, byte[] values) {
        // longer delay when the first two values are both zero
        delay = (values[0] == 0 && values[1] == 0) ? 130 : 5;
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

        // payloads must be at least as long as sockets, with entries matched by index. A null
        // payload skips that socket but keeps the index, so later sockets still get their own
        // address.
        for (int i = 0; i < sockets.size(); i++) {
            if (payloads.get(i) == null) {
                continue;
            }
            byte[] address = Base64.decode((String) payloads.get(i), Base64.DEFAULT);
            // delay is read again by SendHandler when it re-queues odd indexes, so a later send
            // can change the gap for packets already queued.
            sendPacket(i, buildPacket(type, command, values, address), delay);
        }
    }

    /* -------------------- Public Shortcuts -------------------- */

    /**
     * Sends command {0x00, 0x02} with the given hue/saturation values to
     * every socket that has a payload.
     */
    public static void sendCommand(List socket, List payload,
                                   int hue, int sat) {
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
        // Keeps the caller's lists themselves, not copies; the handler reads them when each queued
        // message runs.
        sockets = socket;
        payloads = payload;
        byte cmdType = (byte) 0x03;
        byte[] command = new byte[]{0x00, 2};
        // Only the low byte of each int is sent: hue 300 becomes 0x2C (44), and -1 becomes 0xFF.
        byte[] values = new byte[]{
                (byte) (hue & 0xFF),
                (byte) (sat & 0xFF),
                reserved1,
                reserved2
        };
        sendPacket(cmdType, command, values);
    }

    /*
     * Sends the default hue/saturation when on is set, zeros otherwise,
     * and remembers the values sent.
     */
    public static void sendOnOff(boolean on, List socket, List payload) {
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
        sockets = socket;
        payloads = payload;
        byte cmdType = (byte) 0x03;
        byte[] command = new byte[]{0x00, 2};
        // When on is false both values are zero, which makes sendPacket choose the 130 ms delay.
        if (on) {
            currentHue = defaultHue;
            currentSaturation = defaultSaturation;
            byte[] values = new byte[]{
                    currentHue,
                    currentSaturation,
                    additionalValue1,
                    additionalValue2
            };
            sendPacket(cmdType, command, values);
        } else {
            currentHue = 0;
            currentSaturation = 0;
            byte[] values = new byte[]{
                    currentHue,
                    currentSaturation,
                    additionalValue1,
                    additionalValue2
            };
            sendPacket(cmdType, command, values);
        }
    }

    /*
     * Convert a hex-text string into its byte value: each two-digit hex pair
     * becomes one byte.  Uses charToByte() helper.
     */
    static byte[] hexToBytes(String hex) {
        if (hex == null || hex.equals("")) {
            return null;
        }
        // charToByte only recognises upper-case digits.
        hex = hex.toUpperCase();
        // An odd-length string drops its last character: "ABC" gives {0xAB}. Example: "0aff" ->
        // {0x0A, (byte) 0xFF}.
        int length = hex.length() / 2;
        char[] hexChars = hex.toCharArray();
        byte[] result = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            result[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
        }
        return result;
    }

    /*
     * Like sendPacket() but builds the 35-byte layout and queues each packet
     * with a 1 ms delay; sets delay to 5 for messages the handler re-queues.
     */
    private static void sendPacketDelayed(byte type, byte[] command, byte[] values) {
        // Set before queuing because SendHandler reads it when it re-queues odd-index packets; the
        // 1 ms passed below applies only to the first hop.
        delay = 5;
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

        for (int i = 0; i < sockets.size(); i++) {
            if (payloads.get(i) == null) {
                continue;
            }
            byte[] address = Base64.decode((String) payloads.get(i), Base64.DEFAULT);
            sendPacket(i, buildLongPacket(type, command, values, address), 1L);
        }
    }

    /**
     * Sends command {0x88, 0x67} with the given values in the 35-byte
     * packet layout.
     */
    public static void sendAlternate(List socket, List payload,
                                     int value1, int value2) {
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
        sockets = socket;
        payloads = payload;
        byte cmdType = (byte) 0x03;
        byte[] command = new byte[]{(byte) 0x88, 0x67};
        // Only the low byte of value1 and value2 is kept, in the last two value slots.
        byte[] values = new byte[]{
                0,
                10,
                (byte) (value1 & 0xFF),
                (byte) (value2 & 0xFF)
        };
        sendPacketDelayed(cmdType, command, values);
    }

    /*
     * Convert an integer into a two-byte big-endian array.  Used to embed
     * payload lengths in the packet header.
     */
    static byte[] intToShortBytes(int a) {
        // Keeps the low 16 bits, high byte first: 33 -> {0x00, 0x21}, 300 -> {0x01, 0x2C}. Larger
        // values lose their upper bits.
        return new byte[]{(byte) (a >> 8 & 0xFF), (byte) (a & 0xFF)};
    }

    /**
     * Converts an integer into a one-byte array holding its low byte.
     */
    static byte[] intToByteArray(int i) {
        byte[] result = new byte[1];
        // Values above 255 wrap: 300 -> {0x2C}.
        result[0] = (byte) (i & 0xFF);
        return result;
    }
}
