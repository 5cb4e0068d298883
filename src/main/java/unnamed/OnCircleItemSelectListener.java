package unnamed;

import android.view.View;

/**
 * Called by CircleGestureListener only when a tap picks a child other than the current one, and
 * only when the layout does not rotate the item to the centre.
 */
public interface OnCircleItemSelectListener {

	/**
	 * a callback function which returns the selected view, its index,
	 * its id and name.
	 * @param view
	 * @param index
	 * @param id
	 * @param name
	 */
	public void onItemSelected(View view, int index, long id, String name);
}
