/*
 * Runnable that terminates the whole process with System.exit(0), posted 500 ms after MainActivity
 * finishes.
 */
package unnamed;

/**
 * @className: ExitAppRunnable
 * @Description: 退出app
 */
class ExitAppRunnable implements Runnable {

	final MainActivityHandler handler;

	ExitAppRunnable(MainActivityHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		System.exit(0);
	}
}
