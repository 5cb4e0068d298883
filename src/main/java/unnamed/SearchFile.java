/*
 * A MediaNode for search results whose fields all start as empty strings or false. No method here
 * sets the name, path, URL, title, id or container flag, so only setExtra changes state.
 * listChildren, listFiles and getInfo return null, setInfo discards its argument, and the size is
 * 0.
 */
package unnamed;

import android.os.Handler;

public class SearchFile implements MediaNode {
    private String logTag = "SearchFile";
    private String path = "";
    private String parentPath = "";

    private String name = "";
    private String url = "";
    private boolean container = false;
    private String title = "";
    private String itemId = "";
    private boolean selected = false;
    private String extra = "";

    @Override
    public String getExtension(MediaNode node) {
        // As in NetFile, the extension comes from this node's own name and the argument is
        // ignored; the empty default name gives "".
        final int i = name.lastIndexOf(".");
        if (i + 1 != 0) {
            return name.substring(i + 1);
        } else {
            return "";
        }
    }

    @Override
    public void setInfo(MusicInfo info) {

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
        return null;
    }

    @Override
    public boolean isDirectory() {
        // isDirectory and isFile are opposites of the single container flag.
        return container;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean isFile() {
        return !container;
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public long getSize() {
        return 0;
    }

    @Override
    public String getParentPath() {
        return parentPath;
    }

    @Override
    public String getExtra() {
        return extra;
    }

    @Override
    public MusicInfo getInfo() {
        return null;
    }

    public String getItemId() {
        return itemId;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns the same parentPath field as getParentPath.
     */
    public String getParentDir() {
        return parentPath;
    }

}
