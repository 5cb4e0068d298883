/*
 * Stores the switch state in sceneActivity's static light flag, then sends on or off to every
 * socket in sceneActivity's socket and category lists.
 */
package unnamed;

import android.widget.CompoundButton;

import com.veltario.smartLight.sceneActivity;

/**
 * Switches all lights of the room on or off.
 */
public class SceneToggleListener implements CompoundButton.OnCheckedChangeListener {
	final sceneActivity activity;

	public SceneToggleListener(sceneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Stored before sending, so the flag reflects the new state even if sending fails.
		sceneActivity.setLightOn(isChecked);
		TcpSender.sendOnOff(isChecked, sceneActivity.getSocketList(), sceneActivity.getCategoryList());
	}
}
