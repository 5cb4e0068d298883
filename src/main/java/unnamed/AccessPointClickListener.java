/*
 * Turns a tapped Wi-Fi row into RemoteDev's password dialog, then closes the list and stops
 * rescanning.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.veltario.wifiLightMusic.remotes.RemoteDev;

/**
 * Handles a tap on a row of the Wi-Fi list dialog.
 */
public class AccessPointClickListener implements AdapterView.OnItemClickListener {
	
	final RemoteDev remoteDev;

	public AccessPointClickListener(RemoteDev remoteDev) {
		this.remoteDev = remoteDev;
	}

	// 选中了列表中的一个wifi项目的时候，就会调用到这里
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		AccessPointEntry item = remoteDev.wifiAdapter.getEntry(position);
		// A position with no entry is ignored and the dialog stays open.
		if (item == null)
			return;

		// The password dialog is opened before the list dialog is dismissed.
		RemoteDev.onWifiSelected(remoteDev, item);
		RemoteDev.getWifiListDialog(remoteDev).dismiss();
		// Stops the periodic rescan once a network is picked. This also resets its retry count.
		RemoteDev.getScanner(remoteDev).cancelScan();
	}

}
