/*
 * Splits the brighter of the two channel values, valueA or valueB, between maxA and maxB by the
 * slider's percentage, then sends the pair to the device at the adapter's selectedIndex.
 * SunSeekListener later keeps this split as its ratio.
 */
package unnamed;

import android.widget.SeekBar;

import java.net.Socket;

class WarmSeekListener implements SeekBar.OnSeekBarChangeListener {
    final MoreItemAdapter owner;

    WarmSeekListener(MoreItemAdapter outer) {
		owner = outer;
	}

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        // With valueA 80, valueB 20 and progress 25, maxB becomes 80*75/100 = 60 and maxA becomes
        // 20. On a tie, valueB is the one split.
        if (LightListAdapter.valueA > LightListAdapter.valueB) {
			LightListAdapter.maxB = LightListAdapter.valueA * (100 - progress) / 100;
			LightListAdapter.maxA = LightListAdapter.valueA * (progress) / 100;
		} else {

			LightListAdapter.maxB = LightListAdapter.valueB * (100 - progress) / 100;
			LightListAdapter.maxA = LightListAdapter.valueB * (progress) / 100;
		}
		// The target is the row last touched in the device list, read from selectedIndex.
		owner.owner.selectedSockets.clear();
		owner.owner.selectedNames.clear();
		owner.owner.selectedSockets.add((Socket) DlnaDownloadManager.trackEntries
				.get(owner.owner.selectedIndex));
		owner.owner.selectedNames.add((String) DlnaDownloadManager.videoEntries
				.get(owner.owner.selectedIndex));
		TcpSender.sendCommand(owner.owner.selectedSockets, owner.owner.selectedNames,
				LightListAdapter.maxA, LightListAdapter.maxB);
	}

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
	}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
	}

}
