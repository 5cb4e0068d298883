/*
 * Holds one audio row's cover image, its title, artist and duration texts, and its love button.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.widget.Button;
import android.widget.TextView;

import com.veltario.media.CircularImage;

/**
 * Row view cache kept in the row's tag, so recycled rows skip findViewById.
 */
@SuppressLint("NewApi")
class AudioViewHolder
{
	CircularImage albumArt;
	TextView titleView;
	TextView artistView;
	TextView durationView;
	Button loveButton;
}
