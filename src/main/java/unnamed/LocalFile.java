/*
 * Wraps a java.io.File as a MediaNode for local browsing. listFiles turns each child into a new
 * LocalFile with its MIME type as the extra and an attached MusicInfo. Directory, name, size and
 * path queries go straight to the wrapped File, and listChildren, the handler-based listing
 * method, yields null.
 */
package unnamed;

import android.os.Handler;

import java.io.File;

public class LocalFile implements MediaNode {
    private File file = null;
    private MusicInfo info = null;
    private boolean selected = false;
    private String extra = "";
    public static boolean enabled = true;

    public LocalFile() {
    }

    public LocalFile(String path) {
        this.file = new File(path);
    }

    @Override
    public String getExtension(MediaNode node) {
        // Reads the extension from the argument's name, not from this file's. For "song.mp3" the
        // last dot is at index 4, giving "mp3"; with no dot, lastIndexOf gives -1 and the result
        // is "".
        final int i = node.getName().lastIndexOf(".");
        if (i + 1 != 0) {
            return node.getName().substring(i + 1);
        } else {
            return "";
        }
    }

    @Override
    public void setInfo(MusicInfo info) {
        this.info = info;
    }

    @Override
    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public MediaNode[] listChildren(Handler handler) {
        return null;
    }

    @Override
    public MediaNode[] listFiles() {
        MediaNode[] fileNodes = null;
        // A missing file gives null, while an existing path whose listing is null, such as a plain
        // file, gives an empty array.
        if (file.exists()) {
            try {
                File[] files = file.listFiles();
                if (files != null) {
                    fileNodes = new MediaNode[files.length];
                    for (int i = 0; i < files.length; i++) {
                        LocalFile f = new LocalFile();
                        f.file = files[i];
                        f.setExtra(FileUtil.getMimeType(f));
                        // The MusicInfo carries the child's name and path, with an empty artist
                        // and a duration of 0.
                        f.setInfo(new MusicInfo(f.getName(), "", f.getPath(), 0));
                        fileNodes[i] = f;
                    }
                } else {
                    fileNodes = new MediaNode[0];
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return fileNodes;
    }

    @Override
    public boolean isDirectory() {
        return file.isDirectory();
    }

    @Override
    public String getName() {
        return file.getName();
    }

    @Override
    public boolean isFile() {
        return file.isFile();
    }

    @Override
    public String getPath() {
        return file.getPath();
    }

    @Override
    public long getSize() {
        return file.length();
    }

    @Override
    public String getParentPath() {
        return file.getParent();
    }

    @Override
    public String getExtra() {
        return extra;
    }

    @Override
    public MusicInfo getInfo() {
        return info;
    }
}
