package unnamed;

/**
 * Callback to be invoked when the color has changed.
 */
public interface ColorListener {

	public void onColorChanged(float hue, float alpha, float value);
}
