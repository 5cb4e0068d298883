package unnamed;

import android.util.Log;

import java.util.TimerTask;

/**
 * Tick counter for WifiConnectThread2. It runs on the Timer thread.
 */
class ConnectTickTask extends TimerTask {
    final WifiConnectThread2 owner;

    ConnectTickTask(WifiConnectThread2 outer) {
        super();
        owner = outer;
    }

    @Override
    public void run() {
		owner.attempts++;

		Log.d("XJT", String.valueOf(owner.attempts) + "-----ssid");
	}
}
