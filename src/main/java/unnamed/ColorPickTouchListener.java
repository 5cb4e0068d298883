/*
 * Drives the colour picker from a touch on a view of lightActivity. Pressing down resets the
 * colour button and switches off the light, music-mode and light-mode toggles. Lifting up reopens
 * a ColorPickerDialog seeded from the activity's saved selection. All state read and written here
 * lives on the activity and is reached through its static accessors.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.veltario.colorpicker.ColorPickerDialog;
import com.veltario.colorpicker.lightActivity;
import com.veltario.wifiLightMusic.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ColorPickTouchListener implements View.OnTouchListener {
    final lightActivity activity;

    public ColorPickTouchListener(lightActivity act) {
        this.activity = act;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (AppState.isDebugMode) {
            switch (0) {
                case 1: {
                    String date = null;
                    String second = null;
                    try {
                        JSONObject obj = new JSONObject();
                        date = obj.getString("date");
                        second =  obj.getString("second");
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
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A filter colour of 0 clears the tint while the finger is down.
            lightActivity.getColorButton(activity).setColorFilter(0);
            lightActivity.getLightToggle(activity).setChecked(false);
            lightActivity.getMusicModeToggle(activity).setChecked(false);
            lightActivity.getLightModeToggle(activity).setChecked(false);
            lightActivity.getInfoText(activity).setText(R.string.PCOTBTSACFTL);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {

            lightActivity.setColorLocked(activity, false);
            // The button gets back the tint of the currently selected colour, the same colour the
            // dialog is then opened with, together with the saved x, y and angle.
            lightActivity.getColorButton(activity).setColorFilter(lightActivity.getSelectedColor(activity));

            // ColorChangeAdapter and LightColorPositionCallback receive the dialog's callbacks.
            ColorPickerDialog dialog = new ColorPickerDialog(activity.context, lightActivity.getSelectedColor(activity),
                    lightActivity.getSavedX(activity), lightActivity.getSavedY(activity),
                    lightActivity.getSavedAngle(activity),
                    new ColorChangeAdapter(this), new LightColorPositionCallback(this));
            dialog.show();

        }
        // Returning true for every event, including ACTION_DOWN, is what makes Android deliver the
        // later ACTION_UP to this listener.
        return true;
    }
}
