/*
 * Holds and fills the views of one device row. The constructor finds the row's views and sets up a
 * space spinner from R.array.space and a three-row lights menu spinner backed by LightMoreAdapter.
 * bind shows a WifiEntry's SSID and status and attaches fresh listeners. The listeners share this
 * holder's state: position records the row last touched, spaceTouched records a touch on the space
 * spinner, and listView reaches DeviceListView's color and brightness values.
 */
package unnamed;

import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.veltario.wifiLightMusic.R;
import com.veltario.wifiLightMusic.device.DeviceListView;
import com.veltario.wifiLightMusic.library.service.MediaPlaybackService;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceItemHolder {
	private View itemView;
	private ImageView selectedIcon;
	private TextView ssidView;
	private TextView stateView;
	private Spinner spaceSpinner;
	private ArrayAdapter spaceAdapter;
	private ToggleButton lightToggle;
	private Spinner moreSpinner;
	private BaseAdapter moreAdapter;
	final DeviceListView listView;
	/**
	 * bind does not set this; it changes only when PositionTouchListener sees a touch on the menu
	 * spinner, and it selects the colors preferences file.
	 */
	int position;
	final String sizeText;
	boolean spaceTouched;

	public DeviceItemHolder(DeviceListView deviceListView,  View view) {
		listView=deviceListView;
		spaceAdapter=ArrayAdapter.createFromResource(deviceListView.getContext(), R.array.space, android.R.layout.simple_spinner_item);
		spaceTouched=false;
		// Reads R.dimen.int_init as text and strips ".0sp", so a value such as "14.0sp" becomes
		// "14" for SizeSelectedListener's parseInt.
		sizeText=DeviceListView.getDevice(deviceListView).getResources().getString(R.dimen.int_init).replace(".0sp", "");
		moreAdapter=new		LightMoreAdapter(this);
		

		this.itemView = view;
		selectedIcon = (ImageView) view.findViewById(R.id.device_item_selected);
		ssidView = (TextView) view.findViewById(R.id.device_item_ssid);
		stateView = (TextView) view.findViewById(R.id.device_item_state);
		spaceSpinner = (Spinner) view.findViewById(R.id.device_item_chooseSpace);
		spaceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spaceSpinner.setAdapter(spaceAdapter); // spinner
		spaceSpinner.setSelection(0);
		lightToggle = (ToggleButton) view.findViewById(R.id.device_light_tb);
		moreSpinner = (Spinner) view.findViewById(R.id.device_light_more);
		moreSpinner.setAdapter(moreAdapter); // spinner
		moreSpinner.setSelection(1);
		
	
	}

	public void bind(WifiEntry entry ,final int  position)
	{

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
		
		ssidView.setText(entry.getSsid());
		Log.d("DeviceListView", "mSsidView:"+entry.getSsid());
	
		Log.d("DeviceListView", "mStateView: "+DeviceListView.isAutoRefresh(listView));
		// Rank 5 is the only rank that starts the threads; any other rank switches auto refresh
		// back on below, so a later bind at rank 5 starts them again.
		if (entry.connected) {
			selectedIcon.setVisibility(View.VISIBLE);
			if (DeviceListView.isAutoRefresh(listView) && entry.rank==5) {
				
				
				// The command and heartbeat threads start only while auto refresh is on; switching
				// it off afterwards keeps later rebinds of a rank-5 row from starting them again.
				WifiDeviceConnector.getInstance(DeviceListView.getDevice(listView), DeviceListView.getHandler(listView)).startCommandThread();
				MediaPlaybackService.getInstance().setBusy(listView.isDeviceConnected());

				WifiDeviceConnector.getInstance(DeviceListView.getDevice(listView), DeviceListView.getHandler(listView)).startHeartbeatThread();
				DeviceListView.setAutoRefresh(listView, false);
				
			}
		} else {
			selectedIcon.setVisibility(View.INVISIBLE);
		}

		// rank indexes wifiStatusNames directly, so it must lie within that array's bounds.
		stateView.setText(DeviceListView.wifiStatusNames[entry.rank]);
		stateView.setTextColor(listView.getResources().getColor(android.R.color.white));
		Log.d("DeviceListView", "mStateView:"+DeviceListView.wifiStatusNames[entry.rank]);
		if (entry.rank!=5) {
		
			DeviceListView.setAutoRefresh(listView, true);
		}

		
	  
		// Each bind creates new listener objects, and each one replaces the listener of the same
		// kind that the view held before.
		spaceSpinner.setOnTouchListener(new SpaceTouchListener(this));
		spaceSpinner.setOnItemSelectedListener(	new SizeSelectedListener(this)
			);
		 
		
		lightToggle.setOnCheckedChangeListener(new LightSwitchListener(this));
	
		moreSpinner.setOnItemSelectedListener(new MoreSelectedListener(this));
	
		// The position from this bind is captured here and copied into the holder only when the
		// spinner is touched.
		moreSpinner.setOnTouchListener(new PositionTouchListener(this, position));
	}




}
