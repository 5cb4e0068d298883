/*
 * Dialog click listener that calls confirm on the stored JavaScript result whichever button was
 * pressed, letting the page's waiting script resume.
 */
package unnamed;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsConfirmListener implements DialogInterface.OnClickListener {
    final RemoteChromeClient chrome;
    private final JsResult result;

    JsConfirmListener(RemoteChromeClient chrome, JsResult result) {
        this.chrome = chrome;
        this.result= result;
    }

    public void onClick(DialogInterface dialog, int which) {
        result.confirm();
    }
}
