/*
 * Sets the file activity's focus position to -1 whenever the watched view loses focus. The
 * selection listener uses -1 for no selection too; gaining focus changes nothing.
 */
package unnamed;

import android.view.View;

import com.veltario.wifiLightMusic.library.activity.FileShowActivity;

public class FileFocusListener implements View.OnFocusChangeListener {
    final FileShowActivity activity;

    public FileFocusListener(FileShowActivity fileShowActivity) {
        this.activity = fileShowActivity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            FileShowActivity.setFocusPosition(this.activity, -1);
        }
    }
}
