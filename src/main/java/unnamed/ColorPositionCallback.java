/*
 * Stores the picker's x, y and scale on DeviceListView, where ColorButtonTouchListener reads them
 * for the next dialog. It saves them together with the current color in the row's colors
 * preferences file.
 */
package unnamed;

import android.content.Context;

import com.veltario.wifiLightMusic.device.DeviceListView;

class ColorPositionCallback implements ColorListener {

	final ColorButtonTouchListener holder;

	ColorPositionCallback(ColorButtonTouchListener colorButtonTouchListener) {
		holder = colorButtonTouchListener;
	}

	@Override
	public void onColorChanged(float x, float y, float scale) {
		DeviceListView.setPosX(holder.adapter.holder.listView, x);
		DeviceListView.setPosY(holder.adapter.holder.listView, y);
		DeviceListView.setPosScale(holder.adapter.holder.listView, scale);

		// The scale goes under key mx, which differs from the x key mX only by letter case, so the
		// two are easy to confuse when reading them back.
		DeviceListView.getDevice(holder.adapter.holder.listView).getSharedPreferences("colors" + holder.adapter.holder.position, Context.MODE_PRIVATE).edit().
				putInt("color", DeviceListView.getColor(holder.adapter.holder.listView))
				.putFloat("mX", DeviceListView.getPosX(holder.adapter.holder.listView))
				.putFloat("mY", DeviceListView.getPosY(holder.adapter.holder.listView))
				.putFloat("mx", DeviceListView.getPosScale(holder.adapter.holder.listView))
				.commit();

	}

}
