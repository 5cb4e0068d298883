/*
 * Serializable record of a file's name, size and integer type code, each filled through its setter
 * and read back through its getter; the handler getter returns a field that starts null.
 */
package unnamed;

import android.os.Handler;

import java.io.Serializable;

public class FileInfo implements Serializable {
    private Handler handler = null;

    public Handler getHandler() {
        return handler;
    }

    private String name;
    private long size;
    private int type;

    public void setType(int type) {
        this.type = type;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }

    public int getType() {
        return type;
    }
}
