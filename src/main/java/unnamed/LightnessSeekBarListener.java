/*
 * When the user releases a VeSeekBar, stores its progress as lightActivity's lightness and formats
 * it as two hex digits. It then sends that as a color command and saves both forms to the colors
 * preferences.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.veltario.colorpicker.lightActivity;
import com.veltario.library.VeSeekBar;

public class LightnessSeekBarListener implements VeSeekBarListener {
    final lightActivity activity;
    int	level ;

    public LightnessSeekBarListener(lightActivity activity){
        this.activity = activity;
        level = 0;
    }

    /**
     * Nothing happens while the bar is dragged. Values go out only on release.
     */
    @Override
    public void onStartTracking(VeSeekBar seekBar) {

    }

    @Override
    public void onStopTracking(VeSeekBar seekBar) {
        lightActivity.setLightness(activity, seekBar.getProgress());
        String	  levelStr = Integer.toHexString(lightActivity.getLightness(activity));
        // Below 16 the hex text gets a leading zero, so 10 becomes "0a". Above 100 the progress
        // text is left unchanged, so the previous text is what gets sent.
        if(lightActivity.getLightness(activity) < 16)
            lightActivity.setProgressText(activity, "0" + levelStr);
        else if(lightActivity.getLightness(activity) >= 16 && lightActivity.getLightness(activity) <= 100)
            lightActivity.setProgressText(activity, levelStr);
        // Sent as "06" plus the level plus "0000", e.g. level 100 sends "06640000".
        lightActivity.sendColor(activity, "06" + lightActivity.getProgressText(activity) + "0000");
        SharedPreferences colorData = activity.getSharedPreferences("colors", Context.MODE_PRIVATE);
        // Both the number and its hex text are saved, under "process" and "pro".
        colorData.edit().putInt("process", lightActivity.getLightness(activity)).putString("pro", lightActivity.getProgressText(activity)).commit();
    }
}
