package unnamed;

import android.util.Log;

import java.util.TimerTask;

/**
 * Tick counter for WifiJoinWaitThread. It runs on the Timer thread.
 */
class ConnectTickTask extends TimerTask {
    final WifiJoinWaitThread owner;

    ConnectTickTask(WifiJoinWaitThread outer) {
        super();
        owner = outer;
    }

    @Override
    public void run() {
		owner.attempts++;

		Log.d("XJT", String.valueOf(owner.attempts) + "-----ssid");
	}
}
