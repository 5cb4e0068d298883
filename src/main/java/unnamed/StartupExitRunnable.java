/*
 * Runnable that terminates the process with System.exit(0), posted 500 ms after the startup
 * activity finishes.
 */
package unnamed;

/**
 * @className: StartupExitRunnable
 * @Description: 退出app
 */
class StartupExitRunnable implements Runnable {

	final StartupHandler handler;

	StartupExitRunnable(StartupHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		System.exit(0);
	}
}
