/*
 * Supplies WifiEntry rows for DeviceListView. A row view and its DeviceItemHolder are reused when
 * Android passes a convertView, and both are built otherwise. Every call ends in bind, so a reused
 * row gets the current entry's text and listeners.
 */
package unnamed;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.veltario.wifiLightMusic.R;
import com.veltario.wifiLightMusic.device.DeviceListView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceListAdapter extends ArrayAdapter {

	 final DeviceListView listView ;
	public DeviceListAdapter(DeviceListView listView ,Context context, int resource, int textViewResourceId,
			ArrayList list) {
		super(context, resource, textViewResourceId, list);
	this.listView=listView ;
	
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		DeviceItemHolder holder;
		
		if (AppState.isDebugMode) {
    		String date = null;
    		String second = null;
    		switch (0) {
    		case 1:
    			try{
    				JSONObject json = new JSONObject();
    				date = json.getString("date");
    				second = json.getString("second");
    			}catch(JSONException e){
    				e.printStackTrace();
    			}
    			DebugLog.logEvent(date, second);
    			break;
    		default:
    			break;
    		}
    	}
		
		if (convertView == null)
			{
			// Saved color values are loaded for this position only when a new row view is created;
			// a recycled view skips this step.
			DeviceListView.loadColorPrefsFor(listView, position);
			convertView = DeviceListView.getDevice(this.listView).getLayoutInflater().inflate(
					R.layout.device_item_layout1, null);	
			
			holder = new DeviceItemHolder(this.listView, convertView);
			
			// The holder is kept in the view's tag so the else branch can recover it when the view
			// is reused.
			convertView.setTag(holder);
			}
		
		else
		{
					
			holder = (DeviceItemHolder) convertView.getTag();
		
		}
		
		// getItem's result is cast to WifiEntry, so the backing list must hold only WifiEntry
		// objects.
		holder.bind((WifiEntry) getItem(position),position);

	
		return convertView;
		
		
	}

	@Override
	public boolean isEnabled(int position) {
		return true;
	}
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		Log.d("DeviceListView", "notifyDataSetChanged()");
		return;
	}
	

}
