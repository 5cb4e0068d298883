/*
 * Gives press feedback by turning the button text magenta on touch down and white on release. On
 * release it also builds a ColorPickerDialog from the color and the x, y and z picker values held
 * by the adapter's owner.
 */
package unnamed;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.veltario.colorpicker.ColorPickerDialog;

/**
 * On release, opens the color picker seeded with the stored color and coordinates.
 */
class MoreItemColorButtonListener implements View.OnTouchListener {
    final MoreItemAdapter owner;

    MoreItemColorButtonListener(MoreItemAdapter outer) {
		owner = outer;
	}

    @Override
    public boolean onTouch(View v, final MotionEvent event) {
        Button but = (Button) v;
		// Move and cancel events leave the text magenta, because only down and up change it.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			but.setTextColor(0xffff00ff);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			but.setTextColor(Color.WHITE);
			// Values are read at release time, so the dialog opens on the most recently stored
			// color. Both selection listeners receive this listener object.
			ColorPickerDialog dialog = new ColorPickerDialog(
					owner.owner.context, owner.owner.pickedColor, owner.owner.pickerX,
					owner.owner.pickerY, owner.owner.pickerZ, new ColorSelectListener(this),
					new ChromaSelectListener(this));
			dialog.show();
		}
		// Consumes all touches, so the button gets no click events.
		return true;
	}

}
