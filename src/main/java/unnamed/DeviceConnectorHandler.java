/*
 * Handles messages on the Looper of the thread that created it and drives WifiDeviceConnector's
 * connection state. Failure (1) and success (2) both stop the discovery thread and the connecting
 * dialog, then record state 7 or 6. Failure also clears the device name and shows a notice, while
 * success tells messageHandler. A scan hit (3) and DMR readiness (5) call connect with action 0 or
 * 1, and message 4 replaces the connecting dialog.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.veltario.wifiLightMusic.R;
import com.veltario.wifiLightMusic.library.service.MediaPlaybackService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles this connector's own messages: 1 failure or timeout, 2 connected, 3 target seen in a
 * scan, 4 show the connecting dialog, 5 DMR ready. Results are forwarded to the static
 * messageHandler.
 */
class DeviceConnectorHandler extends Handler {
    /**
     * The connector whose fields this handler reads and resets.
     */
    final WifiDeviceConnector connection;

    DeviceConnectorHandler(WifiDeviceConnector con) {
        this.connection = con;
    }

    @Override
    @SuppressLint({"NewApi"})
    public void handleMessage(Message msg) {
        if (AppState.isDebugMode) {
            switch (0) {
                case 1: {
                    String date = null;
                    String second = null;

                    try {
                        JSONObject json = new JSONObject();
                        date = json.getString("date");
                        second = json.getString("second");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    DebugLog.logEvent(date, second);
                    break;
                }
                default:
                    break;
            }
        }

        switch(msg.what) {
        case 1:
            Log.e("XJT", "----1-error");
            // The field is cleared before the interrupt, so a later 1 or 2 finds null and skips
            // this step.
            if (this.connection.discoveryThread != null) {
                Thread t = this.connection.discoveryThread;
                this.connection.discoveryThread = null;
                t.interrupt();
            }
            if (null != this.connection.progressDialog) {
                this.connection.progressDialog.dismiss();
            }
            // The device name is blanked and state 7 is recorded whether or not a notice can be
            // shown.
            WifiDeviceConnector.currentDeviceName = "";
            WifiDeviceConnector.state = 7;
            if(WifiDeviceConnector.appContext != null) {
                // The notice is built only when appContext is set.
                WifiDeviceConnector.noticeShown = true;
                // The positive button opens Wi-Fi settings, and the
                // negative one reports 9 through RetryClickListener.
                this.connection.noticeDialog = (new AlertDialog.Builder(WifiDeviceConnector.appContext, AlertDialog.THEME_HOLO_LIGHT)).setTitle(R.string.notice).setMessage(R.string.wifi_notice_msg).setPositiveButton(R.string.wifi_notice_confirm, new WifiSettingsClickListener(this)).setNegativeButton(R.string.wifi_notice_cancel, new RetryClickListener(this)).create();
                this.connection.noticeDialog.show();
            }
            break;
        case 2:
            // Success resets action to 0 and records state 6 before the cleanup below.
            this.connection.action = 0;
            WifiDeviceConnector.state = 6;
            if (this.connection.discoveryThread != null) {
                Thread t = this.connection.discoveryThread;
                this.connection.discoveryThread = null;
                t.interrupt();
            }
            if (null != this.connection.progressDialog) {
                this.connection.progressDialog.dismiss();
                // Playback resumes only if a connecting dialog had been created.
                MediaPlaybackService.getInstance().resume();
            }
            Log.d("XJT", "----1-ok");
            // Assumes messageHandler is set by the time a connection succeeds.
            WifiDeviceConnector.messageHandler.sendEmptyMessage(2);
            break;
        case 3:
            // A scan that sees the target connects with action 0.
            this.connection.connect(0);
            break;
        case 4:
            // The old dialog is dismissed before it is replaced, so at most one connecting dialog
            // is on screen.
            if(this.connection.progressDialog != null && this.connection.progressDialog.isShowing()) {
                this.connection.progressDialog.dismiss();
            }

            // Without appContext no dialog is created, and a later message 2 then skips the resume
            // call.
            if(WifiDeviceConnector.appContext != null) {
                this.connection.progressDialog = LoadingDialogFactory.createLoadingDialog(WifiDeviceConnector.appContext, WifiDeviceConnector.appContext.getResources().getString(R.string.wifi_connecting));
                this.connection.progressDialog.setCanceledOnTouchOutside(false);
                this.connection.progressDialog.setOnCancelListener(new ConnectCancelListener(this));
                this.connection.progressDialog.show();
            }
            break;
        case 5:
            // DMR is ready, so connect runs with action 1.
            this.connection.connect(1);
        }

    }
}
