/*
 * Closes the radio menu screen on any click, whichever view was clicked.
 */
package unnamed;

import android.view.View;

import com.veltario.wifiLightMusic.library.activity.RadioMenuActivity;

public class RadioMenuClickListener implements View.OnClickListener {
	 final RadioMenuActivity activity;
     public RadioMenuClickListener(RadioMenuActivity activity)
     {
    	 this.activity = activity;
     }
     
	public void onClick(View v) {  
        activity.finish();
    }
}
