/*
 * Multipart HTTP body that reports upload progress. Parts are added as with MultipartEntity, and
 * every writeTo call streams through a counting wrapper.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.entity.mime.MultipartEntity;

public class ProgressMultipartEntity extends MultipartEntity {
    private final ProgressListener listener;

    public ProgressMultipartEntity(ProgressListener listener) {
        this.listener = listener;
    }

    /**
     * Wraps the target so every byte the base class writes is reported to the listener.
     */
    @Override
    public void writeTo(OutputStream out) throws IOException {
        CountingOutputStream cout = new CountingOutputStream(out, this.listener);
        super.writeTo(cout);
    }
}
