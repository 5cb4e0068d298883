/*
 * On any touch, moves focus to the Remote's web view and returns false, so the event is not
 * consumed and the touched view still handles it.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.veltario.wifiLightMusic.remotes.Remote;

public class RemoteInputTouchListener implements View.OnTouchListener{
    final Remote remote;

    public RemoteInputTouchListener(Remote remote) {
        this.remote = remote;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Remote.getWebView(remote).requestFocus();
        return false;
    }
}
