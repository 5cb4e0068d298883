/*
 * Opens the chosen media server from the shared device list. The tapped entry's value is passed to
 * CtrlPt.chooseDMS, and only on success is the file browser started in network mode with the whole
 * device list and the chosen entry as extras.
 */
package unnamed;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.veltario.wifiLightMusic.library.activity.FileShowActivity;
import com.veltario.wifiLightMusic.library.activity.ServersActivity;
import com.ixlavik.dlna.CtrlPt;

import java.io.Serializable;

public class ServersItemClickListener implements AdapterView.OnItemClickListener {

	final ServersActivity activity;
	public ServersItemClickListener(ServersActivity activity)
	{
		this.activity=activity;
	}
	
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try{
			// Positions outside the device list are ignored instead of indexing past the end.
			if(position>=0 && position<LocalServerAdapter.devices.size()){
				boolean success = CtrlPt.chooseDMS(((KeyValue) LocalServerAdapter.devices.get(position)).getValue());
				Log.e("Servers", "onChildClick CtrlPt.chooseDMS success = "+success);
				if (success)
				{
					Intent intent = new Intent(activity, FileShowActivity.class);
					intent.putExtra("mode", ListMode.NET.name());
					intent.putExtra("success", success);
					// The list and the entry are cast to Serializable to go into the intent, so
					// their runtime types must be serializable.
					intent.putExtra("DMS", (Serializable)LocalServerAdapter.devices);
					intent.putExtra("Dev", (Serializable)LocalServerAdapter.devices.get(position));
					activity.startActivity(intent);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
