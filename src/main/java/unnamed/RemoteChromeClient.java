/*
 * Replaces the WebView's default JavaScript alert with a dialog on the Remote activity, titled
 * with the notice string and showing the page's message.
 */
package unnamed;

import android.app.AlertDialog;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.veltario.wifiLightMusic.R;
import com.veltario.wifiLightMusic.remotes.Remote;

public class RemoteChromeClient extends WebChromeClient {
    final Remote remote;

    public RemoteChromeClient(Remote remote) {
        this.remote = remote;
    }
    /**
     * Returning true tells the WebView the alert is handled, and the page stays blocked until the
     * OK listener confirms the result. setCancelable(false) stops back or outside taps from
     * leaving it unconfirmed.
     */
    public boolean onJsAlert(WebView view, String url,String message, final JsResult result) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this.remote);
        builder.setTitle(this.remote.getResources().getString(R.string.notice));
        builder.setMessage(message);
        builder.setPositiveButton(android.R.string.ok, new JsConfirmListener(this, result));
        builder.setCancelable(false);
        builder.create();
        builder.show();
        return true;
    }


}
