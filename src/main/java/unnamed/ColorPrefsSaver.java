/*
 * Saves hue, saturation and value into the holder's state, then writes them with the current
 * colour to private "colors" preferences.
 */
package unnamed;

import android.content.Context;

class ColorPrefsSaver implements ColorListener {
	final ColorPickerHolder controller;
	private final Context context;
	
	ColorPrefsSaver(ColorPickerHolder colorPickerHolder, Context context) {
		controller = colorPickerHolder;
		this.context = context;
	}
	
	@Override
	public void onColorChanged(float hue, float saturation, float value) {
		controller.state.hue = hue;
		controller.state.saturation = saturation;
		controller.state.value = value;
		// The keys are color, mX, mY and mx, and commit writes synchronously.
		context.getSharedPreferences("colors", Context.MODE_PRIVATE).edit().putInt("color", controller.state.color).putFloat("mX", controller.state.hue).putFloat("mY", controller.state.saturation).putFloat("mx", controller.state.value).commit();
	}
	
}
