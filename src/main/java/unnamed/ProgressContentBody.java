package unnamed;

import java.io.OutputStream;

public class ProgressContentBody extends ContentBodyBase {
    private final ProgressListener listener;

    public ProgressContentBody(ProgressListener listener) {
        this.listener = listener;
    }

    /**
     * Wraps the target so every byte the base class writes is reported to the listener.
     */
    @Override
    public void writeTo(OutputStream out) {
        CountingOutputStream cout = new CountingOutputStream(out, this.listener);
        super.writeTo(cout);
    }
}
