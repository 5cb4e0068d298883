/*
 * Common contract for browsable entries, implemented by LocalFile, NetFile and SearchFile,
 * exposing name, path, type flags, child listing, attached MusicInfo and extra text.
 */
package unnamed;

import android.os.Handler;

import java.io.Serializable;

public interface MediaNode extends Serializable {
    String getExtension(MediaNode node);
    void setInfo(MusicInfo info);
    void setExtra(String extra);
    boolean isSelected();
    MediaNode[] listChildren(Handler handler);
    MediaNode[] listFiles();
    boolean isDirectory();
    String getName();
    boolean isFile();
    String getPath();
    long getSize();
    String getParentPath();
    String getExtra();
    MusicInfo getInfo();
}
