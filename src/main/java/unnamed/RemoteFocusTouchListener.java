/*
 * On any touch, makes the URL input focusable in touch mode, moves focus from the web view to the
 * input, and returns false so the touched view still handles the event.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.veltario.wifiLightMusic.remotes.Remote;

public class RemoteFocusTouchListener implements View.OnTouchListener{
    final Remote remote;
    public RemoteFocusTouchListener(Remote remote) {
        this.remote= remote;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Remote.getUrlInput(remote).setFocusableInTouchMode(true);
        Remote.getWebView(remote).clearFocus();
        Remote.getUrlInput(remote).requestFocus();
        return false;
    }
}
