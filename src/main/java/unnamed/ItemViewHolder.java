/*
 * Holds the six child views of one adapter_item row so the adapter can configure them after a
 * single lookup.
 */
package unnamed;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

class ItemViewHolder {
	TextView nameText;
	ImageView icon;
	SeekBar brightnessBar;
	ImageView barIcon;
	Button remoteButton;
	Button colorButton;
}
