/*
 * On every touch of the space spinner, marks the holder as touched and starts the command and
 * heartbeat threads, setting the media service busy in between from the connection state. The
 * calls run in the same order as in the rank-5 branch of DeviceItemHolder.bind. Returning false
 * lets the spinner still open.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.veltario.wifiLightMusic.device.DeviceListView;
import com.veltario.wifiLightMusic.library.service.MediaPlaybackService;

class SpaceTouchListener implements View.OnTouchListener {

	final DeviceItemHolder holder;

	SpaceTouchListener(DeviceItemHolder deviceItemHolder) {
		holder = deviceItemHolder;

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		holder.spaceTouched = true;
		System.out.println("check!!!!!  holder.chooseSpace_sp.setOnTouch");
		WifiDeviceConnector.getInstance(DeviceListView.getDevice(holder.listView), DeviceListView.getHandler(holder.listView)).startCommandThread();
		MediaPlaybackService.getInstance().setBusy(holder.listView.isDeviceConnected());
		WifiDeviceConnector.getInstance(DeviceListView.getDevice(holder.listView), DeviceListView.getHandler(holder.listView)).startHeartbeatThread();
		return false;
	}

}
