/*
 * When the browse dialog is cancelled, sets the static cancel flag on MusicBrowseActivity, then
 * has CtrlPt step up one level and request the content list again.
 */
package unnamed;

import android.content.DialogInterface;
import android.util.Log;

import com.veltario.wifiLightMusic.library.activity.MusicBrowseActivity;
import com.ixlavik.dlna.CtrlPt;

public class BrowseCancelListener implements DialogInterface.OnCancelListener  {
	final MusicBrowseActivity activity;

	public BrowseCancelListener(MusicBrowseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCancel(DialogInterface dialogInterface) {
		Log.w("MusicBrowseActivity", "OnCancelListener");
		MusicBrowseActivity.dialogCancelled = true;
		// Steps up before re-listing, so the list request runs against the parent level.
		CtrlPt.cdup();
		CtrlPt.ContentList();
	}
}
