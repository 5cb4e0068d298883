/*
 * Closes the servers screen on any click, whichever view was clicked.
 */
package unnamed;

import android.view.View;

import com.veltario.wifiLightMusic.library.activity.ServersActivity;

public class ServersClickListener implements View.OnClickListener {
	
	 final ServersActivity activity;
	     public ServersClickListener(ServersActivity activity)
	     {
	    	 this.activity = activity;
	     }
	     
     public void onClick(View v) {
         activity.finish();
     }
}
