/*
 * Plain holder for one item's label, icon, brightness bar, two buttons and bar image. The fields
 * are package-private and stay null until the adapter assigns them.
 */
package unnamed;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.veltario.wifiLightMusic.device.DeviceListView;

/**
 * Views of one LightMoreAdapter item. They are found once and stored as the item layout's tag.
 */
public class LightMoreViewHolder{
	/**
	 * Fixed at construction. It is the only field this class sets itself.
	 */
	final DeviceListView listView;
	
	 TextView label; 
     ImageView icon;
	SeekBar brightnessBar;
	Button remoteButton;
	Button colorButton;
	ImageView bar;
	LightMoreViewHolder(DeviceListView deviceListView) {
		listView=deviceListView;
	}
	
}
