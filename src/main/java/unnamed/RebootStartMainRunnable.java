/*
 * Leaves the reboot screen for MainActivity, using the rebootActivity held by the RebootHandler.
 * Each step is logged at error level under that activity's tag.
 */
package unnamed;

import android.content.Intent;
import android.util.Log;

import com.veltario.wifiLightMusic.MainActivity;
import com.veltario.wifiLightMusic.rebootActivity;

class RebootStartMainRunnable implements Runnable {
    final RebootHandler handler;

    RebootStartMainRunnable(RebootHandler handler) {
        this.handler= handler;
    }

    /**
     * Opens the main screen, then finishes the reboot activity so it is not left behind on the
     * back stack.
     */
    public void run() {
        Intent intent = new Intent(handler.activity, MainActivity.class);
        handler.activity.startActivity(intent);
        Log.e(rebootActivity.getTag(handler.activity),"startActivity");
        handler.activity.finish();
        Log.e(rebootActivity.getTag(handler.activity),"finish");
    }
}
