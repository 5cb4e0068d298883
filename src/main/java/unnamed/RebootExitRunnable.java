/*
 * Posted runnable that exits with status 0, so nothing queued after it on any thread gets to run.
 */
package unnamed;

class RebootExitRunnable implements Runnable {
    final RebootHandler handler;

    RebootExitRunnable(RebootHandler handler) {
        this.handler= handler;
    }

    /**
     * Ends the whole process; posted 500 ms after the link-failure teardown.
     */
    public void run() {
        System.exit(0);
    }
}
