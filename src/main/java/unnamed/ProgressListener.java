/*
 * Callers of ProgressMultipartEntity implement this. The long type allows totals past 2 GB.
 */
package unnamed;

/**
 * Told the running total of bytes written so far.
 */
public interface ProgressListener {
    void onBytesWritten(long total);
}
