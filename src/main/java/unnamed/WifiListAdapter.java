/*
 * List adapter that shows AccessPointEntry items for Wifi_ListView, one row per entry.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.veltario.wifiLightMusic.R;
import com.veltario.wifiLightMusic.remotes.Wifi_ListView;

import java.util.ArrayList;

public class WifiListAdapter extends ArrayAdapter {

	final Wifi_ListView listView;

	public WifiListAdapter(Wifi_ListView listView, Context context,
			int resource, int textViewResourceId, ArrayList list) {
		super(context, resource, textViewResourceId, list);
		this.listView = listView;
	}

	/**
	 * Casts the item at the position, so the list must hold only AccessPointEntry objects.
	 */
	public AccessPointEntry getEntry(int position) {
		return (AccessPointEntry) getItem(position);
	}

	/**
	 * Every row reports itself enabled, so separators and all other rows can be tapped.
	 */
	public boolean isEnabled(int position) {
		return true;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		WifiItemViewHolder holder;
		// A row is inflated and given a holder only when no recycled view comes in; recycled views
		// carry their holder in the tag, and every row is bound again on each call.
		if (convertView == null) {
			convertView = Wifi_ListView.getActivity(listView).getLayoutInflater().inflate(
					R.layout.device_item_layout, null);
			holder = new WifiItemViewHolder(listView, convertView);
			convertView.setTag(holder);
		} else {
			holder = (WifiItemViewHolder) convertView.getTag();
		}
		holder.bind((AccessPointEntry) getItem(position));
		return convertView;
	}

	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

}
