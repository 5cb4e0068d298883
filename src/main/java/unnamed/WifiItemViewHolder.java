/*
 * Caches the views of one Wi-Fi list row and fills them from an AccessPointEntry in bind;
 * WifiListAdapter makes one per inflated row and reuses it when the row is recycled.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltario.wifiLightMusic.R;
import com.veltario.wifiLightMusic.remotes.Wifi_ListView;

public class WifiItemViewHolder {
	
	final Wifi_ListView listView;

	public WifiItemViewHolder(Wifi_ListView listView, View view) {
		this.listView = listView;
		itemView = view;
		rssiIcon = (ImageView) view.findViewById(R.id.device_item_rssi1);
		
		selectedIcon = (ImageView) view.findViewById(R.id.device_item_selected1);
		ssidText = (TextView) view.findViewById(R.id.device_item_ssid1);
		stateText = (TextView) view.findViewById(R.id.device_item_state1);
	}

	private View itemView;
	private ImageView rssiIcon;
	private ImageView selectedIcon;
	private TextView ssidText;
	private TextView stateText;

	public void bind(AccessPointEntry item) {
		ssidText.setText(item.getSsid());

		// RSSI值用于强度级别显示
		if (item.getRssi() == Integer.MAX_VALUE) {
			rssiIcon.setVisibility(View.INVISIBLE);
		} else {
			rssiIcon.setVisibility(View.VISIBLE);
			rssiIcon.setImageLevel(item.getSignalLevel());
		}

		if (item.selected) {
			selectedIcon.setVisibility(View.VISIBLE);
		} else {
			selectedIcon.setVisibility(View.INVISIBLE);
		}

		if (item.state != null) {
			// The state's ordinal indexes stateLabels; an ordinal past the end leaves whatever
			// text the recycled row showed before.
			int state = item.state.ordinal();//这个就是连接状态
			//连接状态用于显示字用
			if (state < Wifi_ListView.stateLabels.length)
				stateText.setText(Wifi_ListView.stateLabels[state]);
		} else {
			// Without a state, the text is chosen in this order: not in range when there is no
			// signal reading, remembered when a saved configuration exists, and otherwise
			// stateLabels[8].
			if (item.getRssi() == Integer.MAX_VALUE) {
				//没有信号强度，显示不在范围内
				stateText.setText(R.string.wifi_not_in_range);
			} else if (item.getConfiguration() != null) {//账户里面是否有
				//显示的连接状态，在账户内
				stateText.setText(R.string.wifi_remembered);
			} else {
				stateText.setText(Wifi_ListView.stateLabels[8]);// DISCONNECTED
			}
		}
	}
}
