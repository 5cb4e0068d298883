package unnamed;

class ExitRunnable2 implements Runnable {
    final RebootHandler handler;

    ExitRunnable2(RebootHandler handler) {
        this.handler= handler;
    }

    /**
     * Ends the whole process; posted 500 ms after the link-failure teardown.
     */
    public void run() {
        System.exit(0);
    }
}
