/*
 * Represents an entry on a remote media server and lists a container's children through the CtrlPt
 * control point. listChildren optionally descends into path with cddown, fetches the content
 * strings and checks ContentListResult. It then parses each string into a new NetFile: either an
 * item with title, id, URL, type, artists and duration, or a container with title and id. A
 * non-zero result code is forwarded to the caller's handler instead of returning entries.
 * isDirectory and isFile both follow the container flag, so each node is exactly one of the two.
 */
package unnamed;

import android.os.Handler;
import android.util.Log;

import com.ixlavik.dlna.CtrlPt;

import org.json.JSONException;
import org.json.JSONObject;

public class NetFile implements MediaNode {
    private String logTag = "NetFile";
    /**
     * The id passed to cddown when listing this node's children; when blank, ContentList is read
     * without calling cddown first.
     */
    private String path = "";
    private String name = "";
    private MusicInfo info = null;
    private String url = "";
    private boolean container = false;
    /**
     * Each content string starts with one of these two prefixes, and the rest of it holds
     * newline-separated lines that begin with the label constants below.
     */
    private final String containerPrefix = "Container:";
    private final String itemPrefix = "Item:";
    private final String titleLabel = "Title: ";
    private final String idLabel = "ID: ";
    private final String urlLabel = "URL: ";
    private final String typeLabel = "Type: ";
    private final String artistsLabel = "Artists: ";
    private final String durationLabel = "Duration: ";
    private String itemId = "";
    private boolean selected = false;
    private String parentPath = "";
    private String extra = "";

    /**
     * Nodes built during parsing use this constructor and get their fields through the setters;
     * the path constructor sets the id that listChildren descends into.
     */
    public NetFile() {
    }

    public NetFile(String path) {
        this.path = path;
    }

    @Override
    public String getExtension(MediaNode node) {
        // Uses this node's own name and ignores the argument: "track.flac" gives "flac", and a
        // name without a dot gives "".
        final int i = name.lastIndexOf(".");
        if (i + 1 != 0) {
            return name.substring(i + 1);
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

    public void setContainer(boolean container) {
        this.container = container;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public MediaNode[] listChildren(Handler handler) {
        if (AppState.isDebugMode) {
            switch (0) {
                case 1: {
                    String date = null;
                    String second = null;
                    try {
                        JSONObject obj = new JSONObject();
                        date = obj.getString("date");
                        second =  obj.getString("second");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    DebugLog.logEvent(date, second);
                    break;
                }
                default:
                    break;
            }
        }
        Log.e(logTag, "listFiles file mCurPath = "
                + path);
        String[] fileList = null;
        try {
            // An exception from cddown or ContentList leaves fileList null, but the result code is
            // still read below and decides the outcome.
            if (DlnaDownloadManager.isBlank(path)) {
                fileList = (String[]) CtrlPt.ContentList();
            } else {
                CtrlPt.cddown(path);
                fileList = (String[]) CtrlPt.ContentList();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        final int resultCode = CtrlPt.ContentListResult();

        // Any non-zero code is sent to the handler as an empty message whose what equals the code,
        // and null is returned, so the caller gets no entries.
        if (resultCode != 0) {
            handler.sendEmptyMessage(resultCode);
            return null;
        } else if (resultCode == 0) {
            // With code 0 but no list, control falls through to the final return of null.
            if (fileList != null) {
                Log.e(logTag, "listFiles file"
                        + " !!!!!!!!!!!!!11 =fileList.length = "
                        + fileList.length);
                MediaNode[] files = new MediaNode[fileList.length];
                for (int i = 0; i < fileList.length; i++) {
                    NetFile networkFile = new NetFile();
                    final String str = fileList[i];
                    if (str.startsWith(itemPrefix)) {
                        networkFile.setContainer(false);
                        final String substring = str.substring(itemPrefix
                                .length());
                        Log.i(logTag, "fileLable:nameStr=" + substring);
                        final String[] split = substring.split("\n");
                        // Item strings need more than three lines to be parsed; with fewer, the
                        // node keeps its defaults apart from the container flag and gets no info
                        // or parent path. For example, "Item:Title: A\nID: 7\nType:
                        // audio/mpeg\nDuration: 180" splits into four lines and gives name "A", id
                        // "7", extra "audio/mpeg" and info with duration 180, empty artists and an
                        // empty URL.
                        if (split != null && split.length > 3) {
                            int duration = 0;
                            String itemUrl = "";
                            String artists = "";
                            String title = "";
                            // Lines are matched in order, so a later line with the same label
                            // overwrites an earlier value.
                            for (int j = 0; j < split.length; j++) {
                                if (split[j].startsWith(titleLabel)) {
                                    final String substring2 = split[j]
                                            .substring(titleLabel.length());
                                    title = substring2;
                                    networkFile.setName(title);
                                } else if (split[j].startsWith(idLabel)) {
                                    final String substring2 = split[j]
                                            .substring(idLabel.length());
                                    networkFile.setItemId(substring2);
                                } else if (split[j].startsWith(urlLabel)) {
                                    final String substring2 = split[j]
                                            .substring(urlLabel.length());
                                    itemUrl = substring2;
                                    networkFile.setUrl(itemUrl);
                                } else if (split[j].startsWith(typeLabel)) {
                                    final String substring2 = split[j]
                                            .substring(typeLabel.length());
                                    networkFile.setExtra(substring2);
                                } else if (split[j].startsWith(artistsLabel)) {
                                    final String substring2 = split[j]
                                            .substring(artistsLabel.length())
                                            .toString();
                                    artists = substring2;
                                } else if (split[j].startsWith(durationLabel)) {
                                    final String substring2 = split[j]
                                            .substring(durationLabel.length())
                                            .toString();
                                    try {
                                        // A duration that is not a whole number, such as "3:00",
                                        // becomes 0 instead of failing the listing.
                                        duration = Integer.parseInt(substring2);
                                    } catch (Exception e) {
                                        duration = 0;
                                        Log.e(logTag, e.toString());
                                    }
                                }
                            }
                            // Items and containers record the listed path, the id of the container
                            // being browsed, as their parent.
                            networkFile.setParentPath(path);
                            networkFile.setInfo(new MusicInfo(title, artists,
                                    itemUrl, duration));
                        }
                    } else if (str.startsWith(containerPrefix)) {
                        networkFile.setContainer(true);
                        final String substring = str.substring(containerPrefix
                                .length());
                        Log.i(logTag, "dirLable:nameStr=" + substring);
                        final String[] split = substring.split("\n");
                        // Container strings need more than one line; "Container:Title: Music\nID:
                        // 3" splits into two lines and yields name "Music" and id "3".
                        if (split != null && split.length > 1) {
                            for (int j = 0; j < split.length; j++) {
                                if (split[j].startsWith(titleLabel)) {
                                    final String substring2 = split[j]
                                            .substring(titleLabel.length());
                                    networkFile.setName(substring2);
                                } else if (split[j].startsWith(idLabel)) {
                                    final String substring2 = split[j]
                                            .substring(idLabel.length());
                                    networkFile.setItemId(substring2);
                                }
                            }
                            networkFile.setParentPath(path);
                        }

                    }
                    // A string with neither prefix still fills its slot as an unnamed,
                    // non-container NetFile, so the array always has one node per string.
                    files[i] = networkFile;
                }
                return files;
            }

        }

        return null;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    @Override
    public MediaNode[] listFiles() {
        return null;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public boolean isDirectory() {
        return container;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String title) {
        this.name = title;
    }

    public void setParentPath(String path) {
        parentPath = path;
    }

    @Override
    public boolean isFile() {
        return !container;
    }

    @Override
    public String getPath() {
        return null;
    }

    @Override
    public long getSize() {
        // Remote entries report a size of 0.
        return 0;
    }

    @Override
    public String getParentPath() {
        return null;
    }

    @Override
    public String getExtra() {
        return extra;
    }

    @Override
    public MusicInfo getInfo() {
        return info;
    }

    public String getItemId() {
        return itemId;
    }

    public String getUrl() {
        return url;
    }

}
