package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SharedPlaylists
{
	//当前歌曲列表
    public static List<TrackInfo> playlist = Collections.synchronizedList(new ArrayList<TrackInfo>());
    
    /**
     * Single calls on these lists are synchronized. Iterating needs a lock on the list itself.
     */
    public static List<KeyValue> historyList = Collections.synchronizedList(new ArrayList<KeyValue>());
    
    public static String tagPrimary = "sample_user";
    public static String tagSecondary = "sample_user";
    public static String appTag = "LightMusic";
}
