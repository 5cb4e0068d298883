/*
 * Closes the file browsing activity when the clicked view is its title-bar back layout; clicks
 * from any other view using this listener do nothing.
 */
package unnamed;

import android.view.View;

import com.veltario.wifiLightMusic.library.activity.FileShowActivity;

public class BackButtonListener implements View.OnClickListener {
    final FileShowActivity activity;

    public BackButtonListener(FileShowActivity fileShowActivity) {
        this.activity = fileShowActivity;
    }

    @Override
    public void onClick(View view) {
        if (view == FileShowActivity.getTitleBackLayout(this.activity)) {
            this.activity.finish();
        }
    }
}
