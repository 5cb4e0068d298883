/*
 * Keeps the radio list's selected position in step with list selection: a selected row stores its
 * position, and losing the selection stores -1.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.veltario.wifiLightMusic.library.activity.RadioListActivity;

public class RadioListSelectionListener implements AdapterView.OnItemSelectedListener {
     final RadioListActivity activity;
     public RadioListSelectionListener(RadioListActivity activity)
     {
    	 this.activity = activity;
     }
     public void onItemSelected(AdapterView < ? > p, View v, int position, long id)
     {
    	  RadioListActivity.setSelectedPosition(activity, position);
     }
     
     public void onNothingSelected(AdapterView < ? > p) 
     {
    	 RadioListActivity.setSelectedPosition(activity, -1);
     }

}
