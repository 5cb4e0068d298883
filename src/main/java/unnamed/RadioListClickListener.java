/*
 * Closes the radio list screen when its back button is clicked; other views are ignored.
 */
package unnamed;

import android.view.View;

import com.veltario.wifiLightMusic.library.activity.RadioListActivity;

public class RadioListClickListener implements View.OnClickListener {
	 final RadioListActivity activity;
     public RadioListClickListener(RadioListActivity activity)
     {
    	 this.activity = activity;
     }
     
	public void onClick(View v)
	{
		if (v == RadioListActivity.getBackButton(activity))
		{
			activity.finish();
		}
	} 
}
