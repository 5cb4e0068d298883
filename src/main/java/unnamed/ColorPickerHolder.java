/*
 * Keeps the picked colour as a packed int along with its hue, saturation and value, and the
 * ImageView that previews it.
 */
package unnamed;

import android.widget.ImageView;

/**
 * Colour picked in the picker dialog, with its preview image, as written by ColorFilterUpdater
 * and ColorPrefsSaver.
 */
class ColorPickerHolder {
	final State state = new State();

	static class State {
		int color;
		ImageView preview;
		float hue;
		float saturation;
		float value;
	}
}
