/*
 * Key listener for a popup. Any key dismisses it, but only menu or back while it shows is reported
 * as consumed; other keys pass on.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;

class PopupKeyListener implements android.view.View.OnKeyListener {
	private final PopupWindow popup;

	PopupKeyListener(PopupWindow popup) {
		this.popup = popup;
	}

	public boolean onKey(View view, int keyCode, KeyEvent event) {
		// 菜单键或返回键
		if ((keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK) && popup.isShowing()) {
			popup.dismiss();
			return true;
		} else {
			popup.dismiss();
			return false;
		}
	}
}
