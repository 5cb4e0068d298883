/*
 * Turns each cumulative byte count into a whole percentage of the task's total length and
 * publishes it through the task; 512 of 2048 bytes gives 25.
 */
package unnamed;

class UploadProgressListener implements ProgressListener {
    final UploadTask task;

    UploadProgressListener(UploadTask task) {
        this.task = task;
    }

    public void onBytesWritten(long progress) {
        task.postProgress(new Integer[]{(int) (((float) progress / task.totalLength) * 100)});
    }
}
