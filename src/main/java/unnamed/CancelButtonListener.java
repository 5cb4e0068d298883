/*
 * Handler for the network password dialog's negative button; its click does nothing, so the dialog
 * simply closes.
 */
package unnamed;

import android.content.DialogInterface;

class CancelButtonListener implements DialogInterface.OnClickListener
{
    final WifiItemClickListener owner;
    
    CancelButtonListener(final WifiItemClickListener owner) {
        this.owner = owner;
    }
    
    public void onClick(final DialogInterface dialogInterface, final int which) {
    }
}
