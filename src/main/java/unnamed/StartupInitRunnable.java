/*
 * Runnable that creates a RefreshThread bound to the startup activity and its handler, stores it
 * through StartupActivity.setDmsThread and starts it; each run makes a fresh thread.
 */
package unnamed;

import com.veltario.wifiLightMusic.StartupActivity;

/**
 * @ClassName: StartupInitRunnable
 * @Description: StartupActivity内的Runnable，创建并启动刷新线程
 */
public class StartupInitRunnable implements Runnable {

  final StartupActivity activity;

  public StartupInitRunnable(StartupActivity activity) {
	  this.activity = activity;
  }

  @Override
  public void run() {
	  StartupActivity.setDmsThread(activity, new RefreshThread(activity, StartupActivity.getHandler(activity)));
	  StartupActivity.getDmsThread(activity).start();
  }
}
