/*
 * Loads the address typed in the URL input into the web view and passes it to promoteUrlOf. It
 * then sends message 0 to the Remote's handler one millisecond later, so it is handled after this
 * click returns, and makes the input unfocusable by touch again.
 */
package unnamed;

import android.view.View;

import com.veltario.wifiLightMusic.remotes.Remote;

public class UrlLoadClickListener implements View.OnClickListener {
    final Remote remote;

    public UrlLoadClickListener(Remote remote) {
        this.remote = remote;
    }

    @Override
    public void onClick(View v) {
        String userEnteredURL = Remote.getUrlInput(remote).getText().toString();
        Remote.getWebView(remote).loadUrl(userEnteredURL);
        Remote.promoteUrlOf(remote, userEnteredURL);
        Remote.getHandler(remote).sendEmptyMessageDelayed(0, 1);
        Remote.getUrlInput(remote).setFocusableInTouchMode(false);
    }
}
