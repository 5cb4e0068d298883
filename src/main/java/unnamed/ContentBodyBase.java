package unnamed;

import org.apache.http.entity.AbstractHttpEntity;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * multipart/form-data request body; each added part is a file under a form field name.
 */
public class ContentBodyBase extends AbstractHttpEntity {
    private final String boundary = "----upg" + System.currentTimeMillis();
    private final List names = new ArrayList();
    private final List bodies = new ArrayList();

    public ContentBodyBase() {
        setContentType("multipart/form-data; boundary=" + boundary);
    }

    public void addPart(String name, FileContentBody body) {
        names.add(name);
        bodies.add(body);
    }

    private byte[] head(int i) {
        return ("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + names.get(i) + "\"; filename=\""
                + ((FileContentBody) bodies.get(i)).file.getName()
                + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes();
    }

    private byte[] tail() {
        return ("--" + boundary + "--\r\n").getBytes();
    }

    public long getContentLength() {
        long length = tail().length;
        for (int i = 0; i < names.size(); i++)
            length += head(i).length + ((FileContentBody) bodies.get(i)).file.length() + 2;
        return length;
    }

    public void writeTo(OutputStream out) {
        try {
            for (int i = 0; i < names.size(); i++) {
                out.write(head(i));
                InputStream in = new FileInputStream(((FileContentBody) bodies.get(i)).file);
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0;)
                    out.write(buffer, 0, n);
                in.close();
                out.write("\r\n".getBytes());
            }
            out.write(tail());
            out.flush();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public InputStream getContent() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeTo(out);
        return new java.io.ByteArrayInputStream(out.toByteArray());
    }

    public boolean isRepeatable() {
        return true;
    }

    public boolean isStreaming() {
        return false;
    }
}
