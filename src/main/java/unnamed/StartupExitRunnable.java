package unnamed;

/**
 * @className: StartupExitRunnable
 * @Description: 退出app
 */
class StartupExitRunnable implements Runnable {

	final StartupHandler handler;

	StartupExitRunnable(StartupHandler startuphandler) {
		handler = startuphandler;
	}

	@Override
	public void run() {
		// Ends the whole process, not only the startup activity.
		System.exit(0);
	}
}
