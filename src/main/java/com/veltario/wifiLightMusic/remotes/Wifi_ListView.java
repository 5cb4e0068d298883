/*
 * A ListView whose rows are AccessPointEntry objects held in items and shown through a
 * WifiListAdapter. RemoteDev takes the adapter through getListAdapter and fills it from scan
 * results.
 */
package com.veltario.wifiLightMusic.remotes;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.veltario.wifiLightMusic.R;

import java.util.ArrayList;

import unnamed.WifiListAdapter;
import unnamed.WifiListHandler;

/**
 * List of the Wi-Fi networks a speaker can be moved to (RemoteDev's Wi-Fi dialog), one AccessPointEntry
 * per row. The context must be an Activity.
 */
public class Wifi_ListView extends ListView {

	private Activity activity;
	private final ArrayList items = new ArrayList();
	private final WifiListAdapter adapter;
	private final WifiListHandler handler = new WifiListHandler(this);

	/** Row state texts by NetworkInfo.DetailedState ordinal; static like DeviceListView's. */
	public static String[] stateLabels;

	public Wifi_ListView(Context context) {
		this(context, null);
	}

	public Wifi_ListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The cast throws ClassCastException for a context that is not an Activity.
		activity = (Activity) context;
		// The adapter uses items as its backing list and receives this view as its first argument.
		adapter = new WifiListAdapter(this, context, R.layout.device_item_layout, R.id.device_item_ssid1, items);
		setAdapter(adapter);
		// Every new instance reloads this array from resources and replaces the shared static one.
		stateLabels = activity.getResources().getStringArray(R.array.wifi_status);
	}

	public static Activity getActivity(Wifi_ListView listView) {
		return listView.activity;
	}

	public static WifiListAdapter getListAdapter(Wifi_ListView listView) {
		return listView.adapter;
	}
}
