/*
 * Switches the dialog's password field between plain and masked text by swapping its
 * transformation method, reading the saved method from the dialog on each uncheck.
 */
package unnamed;

import android.widget.CompoundButton;

/**
 * Checked removes the transformation so the password shows as plain text. Unchecked restores the
 * method saved in onCreate.
 */
class WifiPasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {
	
	final WifiPasswordDialog dialog;

	WifiPasswordVisibilityListener(WifiPasswordDialog dialog) {
		this.dialog = dialog;
	}

	public void onCheckedChanged(CompoundButton proxy, boolean checked) {
		//checked 表示复选框选中了，true，未选中false
		if (checked)
			dialog.passwordEdit.setTransformationMethod(null);
		else
			dialog.passwordEdit.setTransformationMethod(dialog.hiddenTransform);
	}
}
