/*
 * Finishes the activity it was built with on any click, without checking which view was clicked.
 */
package unnamed;

import android.view.View;

import com.veltario.wifiLightMusic.library.activity.IActivity;

public class FinishClickListener implements View.OnClickListener {

    final IActivity activity;

    public FinishClickListener(IActivity iActivity) {
        this.activity = iActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
