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
   * TcpReaderThread fills them with the networks a lamp scanned and those it has saved.
   */
  public static List wifiBssids = new ArrayList();
  public static List wifiSsids = new ArrayList();
  public static List wifiRssis = new ArrayList();
  public static List savedBssids = new ArrayList();
  public static List savedSsids = new ArrayList();
  public static List savedPasswords = new ArrayList();
  
  public static int rememberedCount = 0;
  public static boolean isServiceRunning = false;
}
