/*
 * Takes picker coordinates from a ColorPickTouchListener and stores x, y and angle on that
 * listener's lightActivity. It then saves them together with the activity's selected color.
 */
package unnamed;

import android.content.Context;

import com.veltario.colorpicker.lightActivity;

class LightColorPositionCallback implements ColorListener {
    final ColorPickTouchListener host;

    LightColorPositionCallback(ColorPickTouchListener host) {
        this.host= host;
    }

    public void onColorChanged(float x, float y, float angle) {
        // The values are set on the activity first and read back through its getters, so the saved
        // preferences hold whatever those getters return.
        lightActivity.setSavedX(host.activity, x);
        lightActivity.setSavedY(host.activity, y);
        lightActivity.setSavedAngle(host.activity, angle);
        // Saves color and position to the "colors" preferences at once via commit; the angle uses
        // key "mx", separate from "mX", and readers must match.
        host.activity.getSharedPreferences("colors", Context.MODE_PRIVATE).edit()
                .putInt("color", lightActivity.getSelectedColor(host.activity))
                .putFloat("mX", lightActivity.getSavedX(host.activity))
                .putFloat("mY", lightActivity.getSavedY(host.activity))
                .putFloat("mx", lightActivity.getSavedAngle(host.activity))
                .commit();
    }
}
