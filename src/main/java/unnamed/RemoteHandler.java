/*
 * Handles Remote screen messages. Code 0 closes the URL input's suggestion drop-down. Code 2 picks
 * a base address for the connected device, shows it in the input and loads the page built from it
 * in the web view. Other codes do nothing.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.veltario.wifiLightMusic.remotes.Remote;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteHandler extends Handler {
    final Remote remote;

    public RemoteHandler(Remote remote) {
        this.remote = remote;
    }

    @Override
    public void handleMessage(Message msg) {
        String str = null;
        if (AppState.isDebugMode) {
            switch (0) {
                case 1: {
                    String date = null;
                    try {
                        JSONObject object = new JSONObject();
                        date = object.getString("date");
                        str = object.getString("second");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    DebugLog.logEvent(date, str);
                    break;
                }
                default:
                    break;
            }
        }
        switch (msg.what) {
            case 0: {
                Remote.getUrlInput(remote).dismissDropDown();
                break;
            }
            case 2: {
                String baseUrl;
                if ((WifiDeviceConnector.baseUrl != null)
                        && (WifiDeviceConnector.baseUrl.length() > 8)) {
                    baseUrl = WifiDeviceConnector.baseUrl;
                } else {
                    baseUrl = "http://" + WifiDeviceConnector.speakerHost;
                    if ((WifiDeviceConnector.currentDeviceName != null) && (WifiDeviceConnector.currentDeviceName.contains("iPush-AD")))
                        baseUrl = baseUrl + ":8080";
                }

                Remote.getUrlInput(remote).setText(baseUrl);
                String newUrl = Remote.buildUrl(remote, baseUrl);
                Remote.getWebView(remote).loadUrl(newUrl);
            }
        }
    }
}
