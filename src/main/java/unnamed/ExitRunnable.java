/*
 * Logs, then ends the whole process with System.exit(0), as the final step ExitHandler posts.
 */
package unnamed;

import android.util.Log;

class ExitRunnable implements Runnable {
	final ExitHandler exitHandler;

	ExitRunnable(ExitHandler exitHandler) {
		this.exitHandler = exitHandler;
	}

	public void run() {
		Log.e("Common", "System.exit(0)");
		System.exit(0);
	}
}
