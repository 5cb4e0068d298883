/*
 * Sets the activity's focus position to -1 when the watched view loses focus; gaining focus leaves
 * it as it is.
 */
package unnamed;

import android.view.View;

import com.veltario.wifiLightMusic.library.activity.FileShowActivity;

public class FileShowFocusListener implements View.OnFocusChangeListener {

    final FileShowActivity activity;

    public FileShowFocusListener(FileShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            FileShowActivity.setFocusPosition(activity, -1);
        }
    }

}
