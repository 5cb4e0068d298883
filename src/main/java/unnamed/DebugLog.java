package unnamed;

/**
 * @ClassName: DebugLog
 * @Description: 调试日志接口，当前为空实现
 */
public class DebugLog {
  /**
   * Does nothing, so callers may pass null for either argument.
   */
  public static void logEvent(String date, String second)
  {
	  return;
  } 
}
