package unnamed;

import java.io.File;

/**
 * A file sent as one part of a ContentBodyBase.
 */
public class FileContentBody {
    final File file;

    public FileContentBody(File file) {
        this.file = file;
    }
}
