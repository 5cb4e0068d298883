/*
 * Receives a picked color, stores it on DeviceListView and sends "03" plus its hex form to all
 * lights at once; persisting the color happens only in ColorPositionCallback.
 */
package unnamed;

import com.veltario.wifiLightMusic.device.DeviceListView;

class ColorIndexCallback implements ColorChangeListener {
	final ColorButtonTouchListener holder;
	ColorIndexCallback (ColorButtonTouchListener colorButtonTouchListener){
		holder= colorButtonTouchListener;
	}
	
	@Override
	public void onColorChanged(int color) {
		DeviceListView.setColor(holder.adapter.holder.listView, color);
		String colorStr=DeviceListView.colorToHex(holder.adapter.holder.listView, DeviceListView.getColor(holder.adapter.holder.listView));
		DeviceListView.applyAllLight(holder.adapter.holder.listView, "03" +colorStr);
	}

	
}
