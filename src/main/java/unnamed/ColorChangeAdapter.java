/*
 * Forwards each picked color to the owner's activity, where it is stored, sent as "03" plus its
 * hex form, applied as the color button's filter and used to refresh the color controls.
 */
package unnamed;

import com.veltario.colorpicker.lightActivity;

class ColorChangeAdapter implements ColorChangeListener {
    final ColorPickTouchListener owner;

    ColorChangeAdapter(ColorPickTouchListener listener) {
      owner = listener;
    }

    @Override
    public void onColorChanged(int resource) {
      lightActivity.setSelectedColor(owner.activity,resource);

      // The hex comes from the stored color read back after the set call, not from the argument
      // directly.
      String hex = lightActivity.toHexOf(owner.activity,lightActivity.getSelectedColor(owner.activity));
      lightActivity.sendColor(owner.activity,"03" + hex);
      lightActivity.getColorButton(owner.activity).setColorFilter(lightActivity.getSelectedColor(owner.activity));
      lightActivity.refreshColorComponents(owner.activity);
    }

  }
