/*
 * Takes three float picker coordinates, stores them on the object reached through three owner
 * hops, then saves them with that object's pickedColor into a private preferences file chosen by
 * selectedIndex.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

class ChromaSelectListener implements ColorListener {
    final MoreItemColorButtonListener owner;

    ChromaSelectListener(MoreItemColorButtonListener outer) {
			owner = outer;
	}

    @Override
    public void onColorChanged(float x, float y, float z) {
        owner.owner.owner.pickerX = x;
			owner.owner.owner.pickerY = y;
			owner.owner.owner.pickerZ = z;
			// The file name is "colors" plus the index, so index 2 writes to "colors2" and each
			// entry keeps its own saved color.
			SharedPreferences prefs = owner.owner.owner.context
					.getSharedPreferences("colors" + owner.owner.owner.selectedIndex,
							Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			// pickedColor is the value ColorSelectListener last stored on the same object.
			editor.putInt("color", owner.owner.owner.pickedColor);
			editor.putFloat("mX", owner.owner.owner.pickerX);
			editor.putFloat("mY", owner.owner.owner.pickerY);
			editor.putFloat("mx", owner.owner.owner.pickerZ);
			// commit writes synchronously and blocks this callback until the values are stored.
			editor.commit(); // 提交修改
	}

}
