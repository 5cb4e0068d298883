/*
 * Turns changes on the light screen's toggle switches into device commands. Each change first asks
 * the Wi-Fi connector for the connection state: 0 shows the connection toast, and only 1 lets the
 * change go on. The all-lights, light, music-mode and light-mode toggles then send a command
 * string built from a two-character prefix and the current progress text, and update icons, labels
 * and spinners. Turning one mode on unchecks the competing toggles, which calls this listener
 * again for any of them that were checked.
 */
package unnamed;

import android.view.View;
import android.widget.CompoundButton;

import com.veltario.colorpicker.lightActivity;
import com.veltario.wifiLightMusic.R;

import org.json.JSONException;
import org.json.JSONObject;

public class LightSwitchCheckListener implements CompoundButton.OnCheckedChangeListener {
    final lightActivity activity;

    public LightSwitchCheckListener(lightActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        String second = null;
        // Debug-only event logging; the fixed switch value never matches
        if (AppState.isDebugMode) {
            switch (0) {
                case 1: {
                    String date = null;
                    try {
                        JSONObject object = new JSONObject();
                        date = object.getString("date");
                        second = object.getString("second");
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
        // Any status other than 0 or 1 sends nothing, but the switch keeps its new checked state.
        int updateConnectionStatus = WifiDeviceConnector.getInstance(this.activity.context, this.activity.handler).updateConnectionStatus();
        if (updateConnectionStatus == 0) {
            WifiDeviceConnector.showConnectedToast(this.activity.context, false);
        } else if (updateConnectionStatus == 1) {
            // Toggles are matched by identity with the activity's views, so a button that is none
            // of the four is ignored.
            if (compoundButton == lightActivity.getAllLightToggle(this.activity)) {
                // Turning all lights on sends and then refreshes the state; turning them off
                // refreshes first and then sends. If the progress text were 80, the on command
                // would be 01800000.
                if (isChecked) {
                    lightActivity.getAllLightView(this.activity).setVisibility(View.INVISIBLE);
                    lightActivity.setLightAllOff(this.activity, false);
                    lightActivity.sendColor(this.activity, "01" + lightActivity.getProgressText(this.activity) + "0000");
                    lightActivity.refreshLightState(this.activity);
                } else {
                    lightActivity.getAllLightView(this.activity).setVisibility(View.VISIBLE);
                    lightActivity.setLightAllOff(this.activity, true);
                    lightActivity.refreshLightState(this.activity);
                    lightActivity.sendColor(this.activity, "02" + lightActivity.getProgressText(this.activity) + "0000");
                }
                lightActivity.applyToggleIcon(this.activity, compoundButton, isChecked);
            } else if (compoundButton == lightActivity.getLightToggle(this.activity)) {
                if (isChecked) {
                    lightActivity.getLightStateView(this.activity).setImageResource(R.drawable.light_on);
                    // Unchecking the two mode toggles runs their unchecked branches at once, so
                    // their off commands go out before this 04 command.
                    lightActivity.getLightModeToggle(this.activity).setChecked(false);
                    lightActivity.getMusicModeToggle(this.activity).setChecked(false);
                    lightActivity.getColorButton(this.activity).setColorFilter(0);
                    lightActivity.sendColor(this.activity, "04" + lightActivity.getProgressText(this.activity) + "0000");
                    lightActivity.getInfoText(this.activity).setText(R.string.TCTHELM);
                    lightActivity.setColorLocked(this.activity, true);
                } else {
                    lightActivity.getLightStateView(this.activity).setImageResource(R.drawable.light_off);
                    lightActivity.sendColor(this.activity, "05" + lightActivity.getProgressText(this.activity) + "0000");
                    // Turning the light off sends 05. Only when color and music are enabled, the
                    // color lock set by the on branch holds and isLightOn is true, it also sends
                    // 03 with the hex form of the selected color and tints the button with it.
                    if (lightActivity.isColorEnabled(this.activity) && lightActivity.isMusicEnabled(this.activity)
                            && lightActivity.isColorLocked(this.activity) && lightActivity.isLightOn(this.activity)) {

                        lightActivity.getColorButton(this.activity).setColorFilter(lightActivity.getSelectedColor(this.activity));
                        String colorHex = lightActivity.toHexOf(this.activity, lightActivity.getSelectedColor(this.activity));
                        lightActivity.sendColor(this.activity, "03" + colorHex);
                        lightActivity.getInfoText(this.activity).setText(R.string.PCOTBTSACFTL);
                    }
                }
                lightActivity.applyToggleIcon(this.activity, compoundButton, isChecked);
            } else if (compoundButton == lightActivity.getMusicModeToggle(this.activity)) {
                if (isChecked) {
                    // Music mode on disables color and clears the light-mode and light toggles;
                    // their unchecked branches run first and send their own commands.
                    lightActivity.setColorEnabled(this.activity, false);
                    lightActivity.getLightModeToggle(this.activity).setChecked(false);
                    lightActivity.getLightToggle(this.activity).setChecked(false);
                    lightActivity.getMusicModeSpinner(this.activity).setEnabled(true);
                    // A 0 is placed before the position: position 3 with progress text 80 gives
                    // 09038000.
                    lightActivity.sendColor(this.activity, "090" + lightActivity.getMusicPosition(this.activity) + lightActivity.getProgressText(this.activity) + "00");
                    lightActivity.getColorButton(this.activity).setColorFilter(0);
                    lightActivity.getInfoText(this.activity).setText(R.string.msuic_mode);
                    lightActivity.getTitleText(this.activity).setText(lightActivity.getMusicModeName(this.activity));
                } else {
                    lightActivity.sendColor(this.activity, "0a" + lightActivity.getProgressText(this.activity) + "0000");
                    lightActivity.getMusicModeSpinner(this.activity).setEnabled(false);
                    // Turning music mode off re-enables color and then asks the activity to apply
                    // the color again.
                    lightActivity.setColorEnabled(this.activity, true);
                    lightActivity.triggerApplyColor(this.activity);
                    lightActivity.getTitleText(this.activity).setText(R.string.close);
                }
                lightActivity.notifyToggleChanged(this.activity, compoundButton, isChecked);
            } else if (compoundButton == lightActivity.getLightModeToggle(this.activity)) {
                if (isChecked) {
                    lightActivity.setMusicEnabled(this.activity, false);
                    lightActivity.getMusicModeToggle(this.activity).setChecked(false);
                    lightActivity.getLightToggle(this.activity).setChecked(false);
                    lightActivity.getLightModeSpinner(this.activity).setEnabled(true);
                    // The light position is padded to two digits: position 4 gives 0804 and 12
                    // gives 0812, each followed by the progress text and 00.
                    if (lightActivity.getLightPosition(this.activity) < 10) {
                        lightActivity.sendColor(this.activity, "080" + lightActivity.getLightPosition(this.activity) + lightActivity.getProgressText(this.activity) + "00");
                    } else {
                        lightActivity.sendColor(this.activity, "08" + lightActivity.getLightPosition(this.activity) + lightActivity.getProgressText(this.activity) + "00");
                    }
                    lightActivity.getColorButton(this.activity).setColorFilter(0);
                    lightActivity.getInfoText(this.activity).setText(R.string.light_mode);
                    lightActivity.getSubtitleView(this.activity).setText(lightActivity.getLightModeName(this.activity));
                } else {
                    // Turning light mode off sends ee with the progress text, disables its spinner
                    // and re-enables music before the color is applied again.
                    lightActivity.sendColor(this.activity, "ee" + lightActivity.getProgressText(this.activity) + "0000");
                    lightActivity.getLightModeSpinner(this.activity).setEnabled(false);
                    lightActivity.setMusicEnabled(this.activity, true);
                    lightActivity.triggerApplyColor(this.activity);
                    lightActivity.getSubtitleView(this.activity).setText(R.string.close);
                }
                lightActivity.notifyToggleChanged(this.activity, compoundButton, isChecked);
            }
        }
    }
}
