/*
 * Wraps an output stream, keeps a running total of bytes written through it, and after every write
 * passes that total to the listener, which must not be null.
 */
package unnamed;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class CountingOutputStream extends FilterOutputStream {
    private final ProgressListener listener;
    private long count;

    public CountingOutputStream(final OutputStream out,
                                 ProgressListener listener) {
        super(out);
        this.listener = listener;
        this.count = 0;
    }



    public void write(int oneByte) throws IOException {
        out.write(oneByte);
        this.count++;
        this.listener.onBytesWritten(count);
    }

    public void write(byte[] b, int off, int len) throws IOException {
        out.write(b, off, len);
        // Adds len rather than the array length, so a slice counts only its own bytes; writes of
        // 100 then 50 bytes report 100, then 150.
        this.count += len;
        this.listener.onBytesWritten(count);
    }
}
