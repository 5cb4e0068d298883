/*
 * Reuses GridItemClickListener for the content grid, passing 5 as its second argument.
 */
package unnamed;

import com.veltario.smartLight.sceneActivity;

/**
 * The content grid holds the lights after the first five.
 */
public class ContentItemClickListener extends GridItemClickListener {

	public ContentItemClickListener(sceneActivity activity) {
		super(activity, 5);
	}
}
