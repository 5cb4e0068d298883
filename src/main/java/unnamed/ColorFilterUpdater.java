/*
 * Stores each new colour in the holder's shared state and applies it as the preview's colour
 * filter.
 */
package unnamed;

class ColorFilterUpdater implements ColorChangeListener {
	final ColorPickerHolder controller;
	ColorFilterUpdater(ColorPickerHolder colorPickerHolder) {
		controller = colorPickerHolder;
	}
	
	@Override
	public void onColorChanged (int color) {
		controller.state.color = color;
		controller.state.preview.setColorFilter(color);
	}
}
