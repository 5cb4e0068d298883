package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.veltario.wifiLightMusic.library.activity.FileShowActivity;
import com.ixlavik.dlna.CtrlPt;

public class FileShowItemClickListener implements AdapterView.OnItemClickListener {

    final FileShowActivity activity;

    public FileShowItemClickListener(FileShowActivity activity) {
        this.activity = activity;
    }

    /**
     * In DMS mode, an out-of-range position skips selection but still refreshes, and a failed
     * chooseDMS returns without refreshing. In local mode the position indexes deviceList without a
     * bounds check.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FileShowActivity.isActive = false;
        FileShowActivity.isLoading = false;
        if (FileShowActivity.getFileMode(activity).isNet()) {
            if (position < activity.dmsList.size()) {
            	// Set before chooseDMS, so it stays changed even when the choice fails.
            	// FileShowReceiver compares removals against it.
            	FileShowActivity.selectedDevice = activity.dmsList.get(position);
                if(!CtrlPt.chooseDMS(activity.dmsList.get(position).getValue()))
                	return;
                else {
                    FileShowActivity.currentPath = "";
                    FileShowActivity.pendingIndex = position;
                }
            }
        } else {
            FileShowActivity.devicePath = activity.deviceList.get(position).getPath();
            FileShowActivity.currentPath = activity.deviceList.get(position).getPath();
        }

        activity.refreshFileList(FileShowActivity.getFileMode(activity).isNet());
    }
}
