package unnamed;

import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;

class PopupKeyListener implements android.view.View.OnKeyListener {
	private final PopupWindow popup;

	PopupKeyListener(PopupWindow popupwindow) {
		popup = popupwindow;
	}

	/**
	 * The popup is dismissed on every key. Only menu or back while showing consumes the event;
	 * other keys pass on.
	 */
	public boolean onKey(View view, int i, KeyEvent keyevent) {
		// 菜单键或返回键
		if ((i == 82 || i == 4) && popup.isShowing()) {
			popup.dismiss();
			return true;
		} else {
			popup.dismiss();
			return false;
		}
	}
}
