/*
 * Forwards a toggle's checked state as an on/off TCP command to the sockets and addresses captured
 * at construction.
 */
package unnamed;

import android.widget.CompoundButton;

import com.veltario.smartLight.sceneActivity;

import java.util.List;

/**
 * Switches the dialog's light on or off, unless the change was made by the activity itself.
 */
public class LightToggleListener implements CompoundButton.OnCheckedChangeListener {
	final sceneActivity activity;
	private final List sockets;
	private final List addresses;

	public LightToggleListener(sceneActivity activity, List sockets, List addresses) {
		this.activity = activity;
		this.sockets = sockets;
		this.addresses = addresses;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// When sceneActivity.isSendOnToggle returns false for this activity, the new state stays
		// on screen and nothing is sent.
		if (sceneActivity.isSendOnToggle(activity)) {
			TcpSender.sendOnOff(isChecked, sockets, addresses);
		}
	}
}
