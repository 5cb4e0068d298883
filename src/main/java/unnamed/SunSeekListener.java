/*
 * Sets overall brightness while keeping the ratio between the two channels that WarmSeekListener
 * last stored in maxA and maxB. The larger channel takes the slider progress, the other is scaled
 * to match, and both values go to the device at the adapter's selectedIndex.
 */
package unnamed;

import android.widget.SeekBar;

import java.net.Socket;

class SunSeekListener implements SeekBar.OnSeekBarChangeListener {
    final MoreItemAdapter owner;

    SunSeekListener(MoreItemAdapter outer) {
		owner = outer;
	}

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        // With maxA 80, maxB 40 and progress 50, valueB becomes 40*50/80 = 25 and valueA becomes
        // 50. Integer division truncates.
        if (LightListAdapter.maxA > LightListAdapter.maxB) {
			if (LightListAdapter.maxA == 0) {
				LightListAdapter.maxA = 1;
			}
			LightListAdapter.valueB = LightListAdapter.maxB * progress
					/ LightListAdapter.maxA;
			LightListAdapter.valueA = progress;
		} else {
			// This branch also covers maxA equal to maxB. When both are 0, maxB becomes 1, giving
			// valueA 0 and valueB equal to progress.
			if (LightListAdapter.maxB == 0) {
				LightListAdapter.maxB = 1;
			}
			LightListAdapter.valueA = LightListAdapter.maxA * progress
					/ LightListAdapter.maxB;
			LightListAdapter.valueB = progress;
		}
		// This runs on every progress change, including ones not made by the user, because
		// fromUser is not checked.
		owner.owner.selectedSockets.clear();
        owner.owner.selectedNames.clear();
        owner.owner.selectedSockets.add((Socket) DlnaDownloadManager.trackEntries
				.get(owner.owner.selectedIndex));
        owner.owner.selectedNames.add((String) DlnaDownloadManager.videoEntries
				.get(owner.owner.selectedIndex));
		TcpSender.sendCommand(owner.owner.selectedSockets, owner.owner.selectedNames,
				LightListAdapter.valueA, LightListAdapter.valueB);
	}

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
	}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
	}

}
