/*
 * Flips the settings screen's sharing flag and applies the new state to the DMS shared-directory
 * list. Turning sharing on updates the button and label, computes the activity's paths once, and
 * registers each path with DMS. Turning it off clears the label and removes every entry that DMS
 * currently reports.
 */
package unnamed;

import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import com.veltario.wifiLightMusic.R;
import com.veltario.wifiLightMusic.library.activity.LocalSettingActivity;
import com.ixlavik.server.DMS;

public class ShareToggleClickListener implements View.OnClickListener{
	final LocalSettingActivity activity;
	
	public ShareToggleClickListener(LocalSettingActivity activity) {
		this.activity = activity;
	}


	@Override
	public void onClick(View v) {
		//share?
		LocalSettingActivity.setSharing(activity, !LocalSettingActivity.isSharing(activity));
		if(LocalSettingActivity.isSharing(activity))
		{
			LocalSettingActivity.getShareButton(activity).setBackgroundResource(R.drawable.share_on);
			LocalSettingActivity.getShareText(activity).setText(R.string.local_setting_share_ds);
			// Paths are computed on the first enable and reused on later toggles.
			if (activity.paths == null) {
				// Above API level 10, all volume paths come from DlnaDownloadManager; older levels
				// share only the primary external storage directory.
				if (Build.VERSION.SDK_INT > 10)
					activity.paths = DlnaDownloadManager
							.getInstance(activity).getVolumePaths();
				else {
					activity.paths = new String[1];
					activity.paths[0] = Environment
							.getExternalStorageDirectory().getAbsolutePath();
				}
			}
			// The null check covers a path lookup that returned nothing.
			if (activity.paths != null) {
				for (int i = 0; i < activity.paths.length; i++) {
					Log.e(LocalSettingActivity.TAG,
							"pahts: " + activity.paths[i]);
					DMS.addSharedDirEntry(activity.paths[i]);
				}
			}
		}
		else
		{

			LocalSettingActivity.getShareButton(activity).setBackgroundResource(R.drawable.share_off);

			LocalSettingActivity.getShareText(activity).setText("");
			// Removes the entries DMS currently lists rather than activity.paths, so entries added
			// elsewhere are dropped too.
			String[] entries = DMS.getSharedDirEntries();
			if (entries != null) {
				for (int i = 0; i < entries.length; i++) {
					Log.e(LocalSettingActivity.TAG, "sharedDirEntries: "+ entries[i]);
					DMS.delSharedDirEntry(entries[i]);
				}
			}
		}
	}
}
