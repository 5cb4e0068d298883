/*
 * Declares one callback that receives two float coordinates and a float value.
 */
package unnamed;

/**
 * Callback for the marker position and value, delivered when the picker is closed with OK.
 */
public interface ColorListener {

	public void onColorChanged(float x, float y, float value);
}
