/*
 * Static helpers: one posts a non-empty string to the main-thread string handler as a message with
 * what 1, and the other returns the lowercase hex MD5 of a string's bytes.
 */
package unnamed;

import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import java.security.MessageDigest;

public class UiMessageUtil {
    public static void postMessage(String message)
    {
        if (!TextUtils.isEmpty(message))
        {
            Message msg = Message.obtain();
            msg.what = 1;
            msg.obj = message;
            StringMessageHandler.getInstance(Looper.getMainLooper()).sendMessage(msg);
        }
    }

    public static String md5Hex(String content)
    {
        byte[] cipher = null;
        // Empty input returns null rather than a digest. A null content throws
        // NullPointerException here, and a digest failure is printed and also returns null.
        if (content.getBytes().length == 0)
        {
            content = null;
        }
        else
        {
            char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8',
                '9', 'a', 'b', 'c', 'd', 'e', 'f' };
            try
            {
                MessageDigest mesDigest = MessageDigest.getInstance("MD5");
                mesDigest.update(content.getBytes());
                cipher = mesDigest.digest();
                char str[] = new char[cipher.length * 2];
                int pos = 0;
                for (int i = 0; i < cipher.length; i++)
                {
                    byte b = cipher[i];
                    // Each byte becomes two hex characters, high nibble first, and masking with
                    // 0xf drops the sign-extended bits. Byte 0xA5 gives 'a' then '5', so the
                    // 16-byte digest yields 32 characters.
                    str[pos++] = hexDigits[b >>> 4 & 0xf];
                    str[pos++] = hexDigits[b & 0xf];
                }
                content = new String(str);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                content = null;
            }
        }
        return content;
    }
}
