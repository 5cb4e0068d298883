package unnamed;

import android.widget.CompoundButton;

import com.veltario.wifiLightMusic.device.DeviceListView;

class LightSwitchListener implements CompoundButton.OnCheckedChangeListener {

	final DeviceItemHolder holder;
	
	LightSwitchListener(DeviceItemHolder deviceItemHolder) {
		holder = deviceItemHolder;
	}

	/**
	 * On sends "04" + brightnessHex + "0000" and off sends "02" + brightnessHex + "0000". That is the
	 * last brightness hex from BrightnessChangeListener, so the switch carries that brightness.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			DeviceListView.applyAllLight(holder.listView, "04" + DeviceListView.getBrightnessHex(holder.listView) +"0000");
		} else {
			DeviceListView.applyAllLight(holder.listView, "02"+ DeviceListView.getBrightnessHex(holder.listView)+"0000");
		}
		
	}

}
