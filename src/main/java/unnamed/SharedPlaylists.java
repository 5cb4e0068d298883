package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SharedPlaylists
{
	//当前歌曲列表
    public static List playlist = Collections.synchronizedList(new ArrayList());
    
    /**
     * Single calls on these lists are synchronized. Iterating needs a lock on the list itself.
     */
    public static List historyList = Collections.synchronizedList(new ArrayList());
    
    public static String tagPrimary = "sample_user";
    public static String tagSecondary = "sample_user";
    public static String appTag = "LightMusic";
}
