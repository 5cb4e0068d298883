/*
 * Message handler for the Wifi_ListView screen: code 1 is accepted without any work, and all other
 * codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.veltario.wifiLightMusic.remotes.Wifi_ListView;

// Wifi_listView 中的 handle对象，用于处理message
public class WifiListHandler extends Handler {
	
	final Wifi_ListView listView;

	public WifiListHandler(Wifi_ListView listView) {
		this.listView = listView;
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		case 1:
			break;
		}
	}
}
