/*
 * Sends brightness seek bar moves to all lights while limiting how many commands go out. Each
 * progress change updates the shared brightness on DeviceListView, and only some changes send a
 * command. Releasing the bar sends one final command and saves the value. The command carries the
 * brightness as two hex digits stored through setBrightnessHex, and LightSwitchListener reuses
 * that stored value. The preferences file is chosen by the holder's position, which
 * PositionTouchListener sets.
 */
package unnamed;

import android.content.Context;
import android.widget.SeekBar;

import com.veltario.wifiLightMusic.device.DeviceListView;

class BrightnessChangeListener implements SeekBar.OnSeekBarChangeListener{
	final LightMoreAdapter adapter;
	int changeCount;
	BrightnessChangeListener(LightMoreAdapter adapter){
		this.adapter=adapter;
		changeCount=0;
		
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Every event counts, whether it comes from a user drag or from a setProgress call,
		// because fromUser is not checked.
		changeCount++;
		
		DeviceListView.setBrightness(adapter.holder.listView, progress);
		// only every seventh change is sent to the lights
		if (changeCount>6) {
			changeCount=0;
		
			// Turns progress into two lowercase hex digits: 5 gives "05" and 100 gives "64".
			// Progress above 100 leaves the stored brightnessHex unchanged.
			String str=Integer.toHexString(progress);
			if (progress<16) {
				DeviceListView.setBrightnessHex(adapter.holder.listView, "0"+str);
			}else if(progress>=16&&progress<=100){
				DeviceListView.setBrightnessHex(adapter.holder.listView,  str);
			}
			

			// Command is "06" + brightnessHex + "0000", so progress 100 sends "06640000".
			DeviceListView.applyAllLight(adapter.holder.listView, "06"+ DeviceListView.getBrightnessHex(adapter.holder.listView)+"0000");
			
		}
	
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

		// Reads the brightness that onProgressChanged stored, not the bar itself, so the release
		// command carries the final drag value even when the count skipped sending it.
		String str=Integer.toHexString(DeviceListView.getBrightness(adapter.holder.listView));
		if (DeviceListView.getBrightness(adapter.holder.listView)<16) {
			DeviceListView.setBrightnessHex(adapter.holder.listView, "0"+str);
		}else if(DeviceListView.getBrightness(adapter.holder.listView)>=16&&DeviceListView.getBrightness(adapter.holder.listView)<=100){
			DeviceListView.setBrightnessHex(adapter.holder.listView,  str);
		}

		DeviceListView.applyAllLight(adapter.holder.listView, "06"+ DeviceListView.getBrightnessHex(adapter.holder.listView)+"0000");
		
		// The file name is colors plus the row position, such as colors2, with keys process and
		// pro; commit writes synchronously on the calling thread.
		DeviceListView.getDevice(adapter.holder.listView).getSharedPreferences("colors" +adapter.holder.position, Context.MODE_PRIVATE).edit()
        .putInt("process", DeviceListView.getBrightness(adapter.holder.listView))
        .putString("pro", DeviceListView.getBrightnessHex(adapter.holder.listView))
        .commit();
		
	}

}
