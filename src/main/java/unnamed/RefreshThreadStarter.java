/*
 * Runnable that logs and starts the thread MainActivity.getDmsThread returns for its activity, so
 * the start can be posted to a handler.
 */
package unnamed;

import android.util.Log;

import com.veltario.wifiLightMusic.MainActivity;

/**
 * @ClassName: RefreshThreadStarter
 * @Description: 启动刷新线程
 */
public class RefreshThreadStarter implements Runnable {

	final MainActivity activity;

	public RefreshThreadStarter(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Log.e("MainActivity", "RefreshThread start");
		MainActivity.getDmsThread(activity).start();
	}
}
