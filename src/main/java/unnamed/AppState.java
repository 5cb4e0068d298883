package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: AppState
 * @Description: 整个APP中用到的全局变量
 */
public class AppState {
  /**
   * Gates the debug logging blocks across this package.
   */
  public static boolean isDebugMode = false;
  /**
   * App-wide raw lists held in static fields, so any class may read or change them.
   */
  public static List localRadioList = new ArrayList();
  public static List remoteRadioList = new ArrayList();
  public static List musicList = new ArrayList();
  public static List favoriteList = new ArrayList();
  public static List playlistList = new ArrayList();
  public static List historyList = new ArrayList();
  
  public static int downloadCount = 0;
  public static boolean isServiceRunning = false;
}
