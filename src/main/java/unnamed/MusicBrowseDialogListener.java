/*
 * Handles a choice in dialog 275 by dismissing that dialog first and then passing the chosen index
 * to the activity as its new view mode.
 */
package unnamed;

import android.content.DialogInterface;

import com.veltario.wifiLightMusic.library.activity.MusicBrowseActivity;

public class MusicBrowseDialogListener implements
		DialogInterface.OnClickListener {
	final MusicBrowseActivity activity;

	public MusicBrowseDialogListener(MusicBrowseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.dismissDialog(275);
		MusicBrowseActivity.setViewMode(activity, which);
	}
}
