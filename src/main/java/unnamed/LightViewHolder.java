/*
 * Holds a device row's MAC and IP labels, its two spinners and its toggle. All start null.
 */
package unnamed;

import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

/**
 * Child views of one device row, stored as the row's tag.
 */
class LightViewHolder  {
	TextView macText;
	TextView ipText;
	Spinner moreSpinner;
	ToggleButton toggle;
	Spinner spaceSpinner;
}
