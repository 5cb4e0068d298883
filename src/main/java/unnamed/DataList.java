/*
 * Static, app-wide holders: a synchronized list of renderers, a synchronized list of servers and
 * three tag strings.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DataList
{
	// the renderers (DMR) found on the network
    public static List<TrackInfo> renderers = Collections.synchronizedList(new ArrayList<TrackInfo>());
    
    /**
     * Single calls on these lists are synchronized. Iterating needs a lock on the list itself.
     */
    public static List<KeyValue> servers = Collections.synchronizedList(new ArrayList<KeyValue>());
    
    public static String tagPrimary = "sample_user";
    public static String tagSecondary = "sample_user";
    public static String appTag = "LightMusic";
}
