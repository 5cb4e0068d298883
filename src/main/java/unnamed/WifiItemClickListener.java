/*
 * Handles taps on the device's network list. For a selectable row it builds a password dialog with
 * show-password, connect and cancel handlers, titled with the row's SSID. It then dismisses the
 * device's own dialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.text.method.TransformationMethod;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.veltario.wifiLightMusic.R;
import com.veltario.wifiLightMusic.remotes.lightRemoteDev;

public class WifiItemClickListener implements AdapterView.OnItemClickListener
{
    final lightRemoteDev remoteDev;
    
    public WifiItemClickListener(final lightRemoteDev remoteDev) {
        this.remoteDev = remoteDev;
    }
    
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // Taps on the connected row, or on the last savedBssids.size() rows of the adapter, do
        // nothing. For example, with 10 rows and 3 saved BSSIDs, positions 7 to 9 are ignored.
        if (position == lightRemoteDev.getConnectedIndex(this.remoteDev) || position >= this.remoteDev.adapter.getCount() - AppState.savedBssids.size()) {
            return;
        }
        String savedPassword = null;
        // Only the first rememberedCount rows are remembered networks. Their stored password
        // pre-fills the field; other rows start with an empty field.
        if (position < AppState.rememberedCount) {
            savedPassword = (String)AppState.savedPasswords.get(position);
        }
        final View dialogView = this.remoteDev.getLayoutInflater().inflate(R.layout.wifi_dialog, null);
        final EditText passwordField = (EditText)dialogView.findViewById(R.id.password);
        // setText(null) leaves the field empty for rows that are not remembered.
        passwordField.setText(savedPassword);
        // Saved before the checkbox can change it, so PasswordToggleListener can restore the
        // masking.
        final TransformationMethod transformationMethod = passwordField.getTransformationMethod();
        ((CheckBox)dialogView.findViewById(R.id.show_password)).setOnCheckedChangeListener(new PasswordToggleListener(this, passwordField, transformationMethod));
        // The row position goes to ConnectButtonListener, so it reads the same SSID and BSSID that
        // this dialog shows.
        new AlertDialog.Builder(lightRemoteDev.getContext(this.remoteDev), AlertDialog.THEME_HOLO_LIGHT).setTitle((CharSequence)AppState.wifiSsids.get(position)).setView(dialogView).setPositiveButton("\u8fde\u63a5", new ConnectButtonListener(this, position, passwordField)).setNegativeButton("\u53d6\u6d88", new CancelButtonListener(this)).show();
        lightRemoteDev.getDialog(this.remoteDev).dismiss();
    }
}
