/*
 * Runnable that, when run, starts the worker obtained from the given rebootActivity, so the start
 * can be posted or delayed on a handler.
 */
package unnamed;

import com.veltario.wifiLightMusic.rebootActivity;

public class StartThreadRunnable implements Runnable{
    final rebootActivity activity;

    // Runnable to start thread
    public StartThreadRunnable(rebootActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        rebootActivity.getWorker(activity).start();
    }
}
