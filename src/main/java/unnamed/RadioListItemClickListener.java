/*
 * Handles taps on radio list rows: it stores the tapped position on the activity, then plays the
 * selected entry or shows a network error toast.
 */
package unnamed;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.veltario.wifiLightMusic.R;
import com.veltario.wifiLightMusic.library.activity.RadioListActivity;
import com.veltario.wifiLightMusic.library.service.MediaPlaybackService;

public class RadioListItemClickListener implements AdapterView.OnItemClickListener{
	 final RadioListActivity activity;
     public RadioListItemClickListener(RadioListActivity activity)
     {
    	 this.activity = activity;
     }
     
     public void onItemClick(AdapterView parent, View v, int position, long id)
     {
			Log.d(RadioListActivity.TAG, "itemClickListener");
			// The position is stored before playSelectedFile is called, so the activity plays the
			// row that was just tapped.
			RadioListActivity.setSelectedPosition(activity, position);
			// Playback starts only when the service's isBusy returns true; otherwise the long
			// toast is shown and nothing plays.
			if(MediaPlaybackService.getInstance().isBusy())
			{
				activity.playSelectedFile();
			}
			else
			{
				Toast toast = Toast.makeText(activity, R.string.internet_unable_access, Toast.LENGTH_LONG);
				toast.show();
			}
     }

}
