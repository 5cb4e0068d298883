package unnamed;

import android.util.Log;

import com.veltario.wifiLightMusic.MainActivity;

/**
 * @ClassName: ImportRadioUrlStarter
 * @Description: 启动电台URL导入线程
 */
public class ImportRadioUrlStarter implements Runnable {

	final MainActivity activity;

	public ImportRadioUrlStarter(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Log.e("MainActivity", "importRadioUrlThread start");
		// Starts the thread held by getRadioImportThread. A Thread can only be started once.
		MainActivity.getRadioImportThread(activity).start();
	}
}
