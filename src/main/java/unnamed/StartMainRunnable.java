/*
 * Runnable posted by StartupHandler that opens MainActivity from the startup activity and then
 * finishes the startup activity, so pressing back from MainActivity does not return to it.
 */
package unnamed;

import android.content.Intent;
import android.util.Log;

import com.veltario.wifiLightMusic.MainActivity;
import com.veltario.wifiLightMusic.StartupActivity;

/**
 * @className: StartMainRunnable
 * @Description: 跳转到MainActivity
 */
class StartMainRunnable implements Runnable {

  final StartupHandler handler;

  StartMainRunnable(StartupHandler handler) {
	this.handler = handler;
  }

  @Override
  public void run() {
	Intent intent = new Intent(handler.activity, MainActivity.class);
	handler.activity.startActivity(intent);
	Log.e(StartupActivity.getTag(handler.activity), "startActivity");
	handler.activity.finish();
	Log.e(StartupActivity.getTag(handler.activity), "finish");
	
  }	
}
