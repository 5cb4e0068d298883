/*
 * Drives the color button in the lights menu. Pressing tints its text magenta. Releasing restores
 * white and opens a ColorPickerDialog seeded with the color, position and scale held on
 * DeviceListView. ColorIndexCallback receives the chosen color, and ColorPositionCallback receives
 * the picker coordinates.
 */
package unnamed;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.veltario.colorpicker.ColorPickerDialog;
import com.veltario.wifiLightMusic.device.DeviceListView;

class ColorButtonTouchListener implements View.OnTouchListener {
	final LightMoreAdapter adapter;

	ColorButtonTouchListener(LightMoreAdapter adapter){
		this.adapter=adapter;
	}
	

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		Button button = (Button) v;

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			button.setTextColor(Color.MAGENTA);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			button.setTextColor(Color.WHITE);
			ColorPickerDialog dialog = new ColorPickerDialog(DeviceListView.getDevice(adapter.holder.listView), DeviceListView.getColor(adapter.holder.listView),DeviceListView.getPosX(adapter.holder.listView) , DeviceListView.getPosY(adapter.holder.listView) , DeviceListView.getPosScale(adapter.holder.listView) ,new ColorIndexCallback(this),new ColorPositionCallback(this));
			dialog.show();
		}
		// Returning true consumes every event of the gesture, so the button's own click handling
		// is not reached.
		return true;
	
	}

}
