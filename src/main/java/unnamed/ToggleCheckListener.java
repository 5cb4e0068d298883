/*
 * Sends an on or off command for one row's device when its toggle changes. The owner's
 * suppressToggle flag works the other way round from its name: true allows sending, and false
 * skips exactly one change.
 */
package unnamed;

import android.widget.CompoundButton;

import java.net.Socket;

class ToggleCheckListener implements CompoundButton.OnCheckedChangeListener {
    final LightListAdapter owner;
    private final int position;

    ToggleCheckListener(LightListAdapter outer, int position) {
		owner = outer;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
      // SpinnerItemListener sets the flag to false before it checks the toggle in code, so that
      // change is not sent to the device.
      if (owner.suppressToggle) {
			owner.selectedSockets.clear();
			owner.selectedNames.clear();
			owner.selectedSockets.add((Socket) DlnaDownloadManager.trackEntries
					.get(position));
			owner.selectedNames.add((String) DlnaDownloadManager.videoEntries
					.get(position));
			TcpSender.sendOnOff(isChecked, owner.selectedSockets, owner.selectedNames);
		}
		// The flag is set back to true after every change, so only a single change is ever
		// skipped.
		owner.suppressToggle = true;

	}

}
