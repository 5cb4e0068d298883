/*
 * Forwards a grid tap to sceneActivity.openLightDialog, adding a fixed offset to the tapped
 * position. This lets grids that start at different light numbers share one listener class.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.veltario.smartLight.sceneActivity;

/**
 * Opens the dialog of the tapped light. The handle grid holds lights 1 to 5.
 */
public class GridItemClickListener implements AdapterView.OnItemClickListener {
	final sceneActivity activity;
	private final int first;

	public GridItemClickListener(sceneActivity activity) {
		this(activity, 0);
	}

	GridItemClickListener(sceneActivity activity, int first) {
		this.activity = activity;
		this.first = first;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Example: with first 1, tapping position 2 opens light 3. The public constructor uses
		// first 0.
		sceneActivity.openLightDialog(activity, first + position);
	}
}
