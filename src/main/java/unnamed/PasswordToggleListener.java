/*
 * Show-password checkbox handler. Checking it clears the field's transformation so the password
 * shows as plain text. Unchecking puts back the transformation captured when the dialog was built.
 */
package unnamed;

import android.text.method.TransformationMethod;
import android.widget.CompoundButton;
import android.widget.EditText;

class PasswordToggleListener implements CompoundButton.OnCheckedChangeListener
{
    final WifiItemClickListener owner;
    private final EditText passwordField;
    /**
     * Captured before any toggle happens, so restoring it returns the field to its initial
     * masking.
     */
    private final TransformationMethod originalTransformation;
    
    PasswordToggleListener(final WifiItemClickListener owner, final EditText passwordField, final TransformationMethod originalTransformation) {
        this.owner = owner;
        this.passwordField = passwordField;
        this.originalTransformation = originalTransformation;
    }
    
    public void onCheckedChanged(final CompoundButton compoundButton, final boolean isChecked) {
        if (isChecked) {
            this.passwordField.setTransformationMethod(null);
            return;
        }
        this.passwordField.setTransformationMethod(this.originalTransformation);
    }
}
