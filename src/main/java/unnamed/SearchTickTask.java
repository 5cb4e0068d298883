/*
 * Counts one tick for DeviceSearchThread each time the timer fires, every 5 s as scheduled there,
 * and logs the count.
 */
package unnamed;

import android.util.Log;

import java.util.TimerTask;

class SearchTickTask extends TimerTask {
    final DeviceSearchThread owner;

    SearchTickTask(DeviceSearchThread outer) {
        super();
        owner = outer;
    }

    @Override
    public void run() {
		owner.elapsedSeconds++;
		Log.d("XJT", String.valueOf(owner.elapsedSeconds) + "-----dmr");
	}
}
