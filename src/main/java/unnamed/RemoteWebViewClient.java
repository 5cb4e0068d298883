/*
 * Links the Remote web view's page loads to its progress bar, shown when a page starts and hidden
 * when it finishes, and keeps followed links inside the same view. A load error counts as a lost
 * device connection unless a connect is pending.
 */
package unnamed;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.veltario.wifiLightMusic.remotes.Remote;

public class RemoteWebViewClient extends WebViewClient {
    final Remote remote;

    public RemoteWebViewClient(Remote remote) {
        this.remote = remote;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Remote.getProgressBar(remote).setVisibility(View.INVISIBLE);
    }
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Log.d("Remote","test "+url);
        Remote.getProgressBar(remote).setVisibility(View.VISIBLE);
    }
    @Override
    public void onReceivedError(WebView view, int errorCode,
                                String description, String failingUrl) {
        // A pending connect absorbs one error: the flag is cleared and nothing else happens.
        // Otherwise the screen is marked not ready, connector state 6 resets to 0, and the
        // connection toast is shown.
        if (Remote.getPendingConnect(remote)) {
            Remote.setPendingConnect(remote, false);
        } else {
            Remote.setReady(remote, false);
            if (WifiDeviceConnector.state == 6)
                WifiDeviceConnector.state = 0;
            Log.d("Remote","showDmrMessage---");
            WifiDeviceConnector.showConnectedToast(remote, true);
        }
        Log.d("Remote","test    "+failingUrl);
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading here and returning true keeps navigation inside this WebView.
        view.loadUrl(url);
        return true;
    }
}
