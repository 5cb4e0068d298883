/*
 * Checkbox listener tied to one PasswordDialog; it relies on that dialog's onCreate having filled
 * passwordField and originalTransformation first.
 */
package unnamed;

import android.widget.CompoundButton;

// Toggles the dialog's password field between plain and masked text.
class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {

	   final PasswordDialog dialog;
	   PasswordVisibilityListener(PasswordDialog dlgProgress) {
			this.dialog = dlgProgress;
		}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean state) {

		// A null transformation shows the text as typed, and the saved method masks it again.
		if (state) {
    		// show password
    		dialog.passwordField.setTransformationMethod(null);
    	}
    	else {
    		// hide password
    		dialog.passwordField.setTransformationMethod(dialog.originalTransformation);
    	}
	}
};
