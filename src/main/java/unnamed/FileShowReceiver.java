/*
 * Reacts to three broadcasts for a FileShowActivity. A DMS update with action remove closes the
 * activity when the removed uuid matches the selected server. A media mount refreshes the local
 * list if the mounted path is a prefix of currentPath. A media removal first drops from the DMS
 * share list the entries the device check does not keep. Then, in local mode, it moves browsing to
 * the first device unless the browsed device is unaffected.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.veltario.wifiLightMusic.R;
import com.veltario.wifiLightMusic.library.activity.FileShowActivity;
import com.ixlavik.server.DMS;

import org.json.JSONException;
import org.json.JSONObject;

public class FileShowReceiver extends BroadcastReceiver {

    final FileShowActivity activity;

    public FileShowReceiver(FileShowActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String second = null;
        if (AppState.isDebugMode) {
            switch (0) {
            case 1: {
                String date = null;
                try {
                    JSONObject object = new JSONObject();
                    date = object.getString("date");
                    second = object.getString("second");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                DebugLog.logEvent(date, second);
                break;
            }
            default:
                break;
            }
        }
        // Actions other than the three handled below are only logged.
        Log.d("FileShowActivity", "intent:" + intent.getAction());
        if (intent.getAction().equals("com.actions.LightMusic.update_dms")) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                String action = bundle.getString("action");
                // A blank action is ignored, and only "remove" leads to any change.
                if (!DlnaDownloadManager.isBlank(action)) {
                    FileShowActivity.getFileMode(activity).isNet();
                    Log.e("FileShowActivity", "onReceive action = " + action);
                    if ("remove".equals(action)) {
                        String uuid = bundle.getString("uuid");
                        Log.e("FileShowActivity", "onReceive uuid = " + uuid);
                        Log.e("FileShowActivity",
                                "getEquipmentMap devicePosition = " + FileShowActivity.pendingIndex);

                        // selectedDevice is the DMS entry chosen in FileShowItemClickListener,
                        // whose value was passed to CtrlPt.chooseDMS, so the activity closes only
                        // when that same device is removed.
                        if (FileShowActivity.selectedDevice != null
                                && !DlnaDownloadManager.isBlank(uuid)
                                && uuid.equals(FileShowActivity.selectedDevice.getValue())) {
                            Toast.makeText(activity, R.string.service_removed, Toast.LENGTH_SHORT)
                                    .show();
                            activity.finish();
                        }
                    }
                }
            }
        } else if (intent.getAction().equals(Intent.ACTION_MEDIA_MOUNTED)) {
            String pathString = intent.getData().getPath().toString();
            Log.d("FileShowActivity", "path:" + pathString);
            // This is a prefix test: mounting /mnt/usb while currentPath is /mnt/usb/music
            // refreshes the local list, and a mount elsewhere does nothing.
            if (FileShowActivity.currentPath.startsWith(pathString)) {
                activity.refreshFileList(false);
            }

        } else if (intent.getAction().equals(Intent.ACTION_MEDIA_REMOVED)) {
            String pathString = intent.getData().getPath().toString();
            Log.d("FileShowActivity", "path:" + pathString);
            Log.d("FileShowActivity", "USB Removed");
            // For each shared entry outside /data/local, unshare starts true and is cleared if the
            // entry is kept. Unless /mnt/sdcard was removed, an entry is kept when it lies under
            // any device path in deviceList. When /mnt/sdcard was removed, an entry is kept when
            // it is not under /mnt/sdcard and deviceList is not empty. Example: removing
            // /mnt/sdcard unshares /mnt/sdcard/Music but keeps /mnt/usb/a.
            boolean unshare = true;
            String[] sharedDirEntries = DMS.getSharedDirEntries();
            if (sharedDirEntries != null) {
                for (int i = 0; i < sharedDirEntries.length; i++) {
                    if (!sharedDirEntries[i].startsWith("/data/local")) {
                        // Reset for each entry, since an earlier entry may have left it false.
                        unshare = true;
                        for (int j = 0; j < activity.deviceList.size(); j++) {
                            if ((sharedDirEntries[i]
                                    .startsWith(activity.deviceList.get(j).getPath())
                                    && !"/mnt/sdcard".equals(pathString))
                                    || ("/mnt/sdcard".equals(pathString)
                                            && !sharedDirEntries[i].startsWith("/mnt/sdcard"))) {
                                unshare = false;
                                Log.d("FileShowActivity", "sharedDirEntries:" + sharedDirEntries[i]);
                                break;
                            }
                        }
                        if(unshare) {
                        	Log.d("FileShowActivity", "delSharedDirEntry" + sharedDirEntries[i]);
                        	DMS.delSharedDirEntry(sharedDirEntries[i]);
                        }
                    }
                }
            }
            // The loop returns and keeps the current location when the browsed device still
            // appears in deviceList. It also returns when /mnt/sdcard was removed, it was not the
            // browsed device and deviceList is not empty.
            if (FileShowActivity.getFileMode(activity).isLocal()) {
                for (int i = 0; i < activity.deviceList.size(); i++) {
                    if ((activity.deviceList.get(i).getPath().equals(FileShowActivity.devicePath)
                            && !"/mnt/sdcard".equals(pathString))
                            || ("/mnt/sdcard".equals(pathString) 
                            		&& !"/mnt/sdcard".equals(FileShowActivity.devicePath))) {
                        return;
                    }
                }
                // Falls back to the first device. An empty deviceList throws here.
                FileShowActivity.devicePath = activity.deviceList.get(0).getPath();
                // currentPath also resets to the device root, so browsing restarts at the top of
                // that device.
                FileShowActivity.currentPath = activity.deviceList.get(0).getPath();
                activity.refreshFileList(false);
            }
        }
    }
}
