/*
 * AlertDialog that asks for the password of one WifiEntry and reports the choice to the Device.
 * The set button helpers all register this object as the listener. In onClick, positive passes the
 * typed text to device.connectNetwork, neutral calls device.forgetNetwork, and negative only
 * closes. onCreate inflates the layout, wires the show-password checkbox to
 * PasswordVisibilityListener and titles the dialog with the SSID.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.method.TransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.veltario.wifiLightMusic.R;
import com.veltario.wifiLightMusic.device.Device;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dialog to prompt user for password to a Wi-Fi network.
 */
public class PasswordDialog extends AlertDialog implements DialogInterface.OnClickListener {

    private View contentView;
    private LinearLayout passwordSection;
    /**
     * Package-visible so PasswordVisibilityListener can change its transformation; it is null
     * until onCreate has run.
     */
    EditText passwordField;
    private CheckBox showPasswordBox;
    private final boolean showPasswordSection;
    private WifiEntry entry;
    private Context context;

    /**
     * The field's own masking method, saved in onCreate and put back when the checkbox is cleared.
     */
    TransformationMethod originalTransformation;

    final Device device;

    /**
     * Creates this dialog for a specific Wi-Fi network.
     * 
     * @param entry the Wi-Fi network
     * @param showPasswordSection {@code true} if the password field should be shown
     */
    public PasswordDialog(Device device, Context context, WifiEntry entry, boolean showPasswordSection) {
        super(context);
        this.device = device;
        this.context = context;
        this.showPasswordSection = showPasswordSection;
        this.entry = entry;
    }

    /**
     * @param text the button text
     */
    public void setPositiveButton(CharSequence text) {
        // Each helper passes this dialog as the listener, so onClick receives the button id and
        // decides the action.
        setButton(AlertDialog.BUTTON_POSITIVE, text, this);
    }

    public void setNeutralButton(CharSequence text) {
        setButton(AlertDialog.BUTTON_NEUTRAL, text, this);
    }

    public void setNegativeButton(CharSequence text) {
        setButton(AlertDialog.BUTTON_NEGATIVE, text, this);
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        switch (id) {
        case DialogInterface.BUTTON_POSITIVE:
			// passwordField is only assigned in onCreate, so the dialog must have been shown
			// before this button fires.
			device.connectNetwork(entry, passwordField.getText().toString());
			// Clearing the field after handing the text over leaves no password in the view if the
			// dialog is shown again.
			passwordField.setText(null);
			break;
        case DialogInterface.BUTTON_NEUTRAL:
        	device.forgetNetwork(entry);
        	break;
        case DialogInterface.BUTTON_NEGATIVE:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	if (AppState.isDebugMode) {
			int i = 0;
			switch (i) {
			case 0:
				break;
			case 1:
				String date = null;
				String sec = null;
				try {
					JSONObject debug = new JSONObject();
					date = debug.getString("date");
					sec = debug.getString("second");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				DebugLog.logEvent(date, sec);
				break;
			default:
				break;
			}
		}
        // The view is set before super.onCreate so AlertDialog includes it when it builds its
        // layout.
        this.contentView = getLayoutInflater().inflate(R.layout.wifi_dialog, null);
        setView(contentView);

        passwordSection = (LinearLayout)contentView.findViewById(R.id.wifi_section_password);

        passwordField = (EditText)contentView.findViewById(R.id.password);
        originalTransformation = passwordField.getTransformationMethod();
        showPasswordBox = (CheckBox)passwordSection.findViewById(R.id.show_password);
        showPasswordBox.setOnCheckedChangeListener(new PasswordVisibilityListener(this));
        // Visibility is only ever raised here; when showPasswordSection is false the section keeps
        // whatever visibility the layout gives it.
        if(showPasswordSection) {
        	passwordSection.setVisibility(View.VISIBLE);
        }

        setTitle(entry.getSsid());
        setInverseBackgroundForced(true);
        super.onCreate(savedInstanceState);
    }

}
