package unnamed;

import android.view.View;

/**
 * Called by CircleGestureListener on every tap on a wheel child, whether or not that tap changed
 * the selection.
 */
public interface OnCircleItemClickListener {

	/**
	 * a callback function which returns the clicked view, its index,
	 * its id and name.
	 * @param view
	 * @param index
	 * @param id
	 * @param name
	 */
	public void onItemClick(View view, int index, long id, String name);
}
