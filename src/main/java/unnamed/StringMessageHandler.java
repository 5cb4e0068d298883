/*
 * Handler that shows each message's obj as a short toast through the application instance.
 * getInstance builds it once, on the first looper given, and returns that same handler for any
 * later looper.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.veltario.wifiLightMusic.library.DLNAApp;

public class StringMessageHandler extends Handler {

    private static StringMessageHandler instance = null;

    public StringMessageHandler(Looper looper) {
        super(looper);
    }

    public static StringMessageHandler getInstance(Looper looper) {
        if (instance == null) {
            instance = new StringMessageHandler(looper);
        }
        return instance;
    }

    @Override
    public void handleMessage(Message msg) {
        // obj must be a String, or the cast throws.
        String str = (String) msg.obj;
        Toast.makeText(DLNAApp.getInstance(), str, Toast.LENGTH_SHORT).show();
    }
}
