/*
 * Handles the remote button in the lights menu. Pressing tints its text magenta, and releasing
 * restores white and starts the RemoteDev activity from the device list's activity.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.veltario.wifiLightMusic.device.DeviceListView;
import com.veltario.wifiLightMusic.remotes.RemoteDev;

class RemoteButtonTouchListener implements View.OnTouchListener{
	final LightMoreAdapter adapter;
	
	RemoteButtonTouchListener(LightMoreAdapter adapter){
		this.adapter=adapter;
	}
	

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		Button button = (Button) v;
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			button.setTextColor(Color.MAGENTA);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			button.setTextColor(Color.WHITE);
			
			Intent intent = new Intent(DeviceListView.getDevice(adapter.holder.listView), RemoteDev.class);
			DeviceListView.getDevice(adapter.holder.listView).startActivity(intent);
		}
		// Every event is consumed; actions other than down and up, such as moves, leave the text
		// color unchanged.
		return true;
	}

}
