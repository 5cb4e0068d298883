/*
 * Handler for the network password dialog's positive button. On click it passes the tapped row's
 * SSID, BSSID and typed password to ConnectThread, together with the remote device's handler and
 * entries.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

import com.veltario.wifiLightMusic.remotes.lightRemoteDev;

import java.net.Socket;

class ConnectButtonListener implements DialogInterface.OnClickListener
{
    final WifiItemClickListener owner;
    private final int position;
    private final EditText passwordField;
    
    ConnectButtonListener(final WifiItemClickListener owner, final int position, final EditText passwordField) {
        this.owner = owner;
        this.position = position;
        this.passwordField = passwordField;
    }
    
    public void onClick(final DialogInterface dialogInterface, final int which) {
        new ConnectThread();
        // The device's position indexes both DlnaDownloadManager lists, while the row position
        // indexes the AppState network lists. The password is read at click time, so edits made
        // after the dialog opened are sent.
        ConnectThread.startConnect(lightRemoteDev.getHandler(this.owner.remoteDev), (Socket)DlnaDownloadManager.trackEntries.get(lightRemoteDev.getPosition(this.owner.remoteDev)), (String)DlnaDownloadManager.videoEntries.get(lightRemoteDev.getPosition(this.owner.remoteDev)), (String)AppState.wifiSsids.get(this.position), (String)AppState.wifiBssids.get(this.position), this.passwordField.getText().toString());
    }
}
