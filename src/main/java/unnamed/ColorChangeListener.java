/*
 * A single callback that receives the picked colour as an int.
 */
package unnamed;

/**
 * Callback for the colour picked in the color picker, while dragging and on release.
 */
public interface ColorChangeListener {

	public void onColorChanged(int color);
}
