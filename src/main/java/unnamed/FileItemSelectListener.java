/*
 * Copies the list selection into the file activity's focus position. A selected row stores its
 * index, and losing all selection stores -1, the same value the focus listener writes.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.veltario.wifiLightMusic.library.activity.FileShowActivity;

public class FileItemSelectListener implements AdapterView.OnItemSelectedListener {
    final FileShowActivity activity;

    public FileItemSelectListener(FileShowActivity fileShowActivity) {
        this.activity = fileShowActivity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        FileShowActivity.setFocusPosition(this.activity, position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        FileShowActivity.setFocusPosition(this.activity, -1);
    }

}
