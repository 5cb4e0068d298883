/*
 * Turns a circular seek bar's progress into A and B slider values held statically on
 * sceneActivity. It then sends both values over TCP to the sockets and addresses given at
 * construction.
 */
package unnamed;

import com.veltario.smartLight.sceneActivity;
import com.veltario.smartLight.view.circleSeekBar;

import java.util.List;

/**
 * Brightness of the dialog's light. Like SunSeekListener, it keeps the ratio between the A and B
 * channels set by the warmth.
 */
public class LightSeekBarListener implements OnCircleSeekBarChangeListener {
	final sceneActivity activity;
	private final List sockets;
	private final List addresses;

	public LightSeekBarListener(sceneActivity activity, List sockets, List addresses) {
		this.activity = activity;
		this.sockets = sockets;
		this.addresses = addresses;
	}

	@Override
	public void onProgressChanged(circleSeekBar bar, int progress, boolean fromUser) {
		// The channel with the larger maximum takes the raw progress, and the other is scaled by
		// the ratio with integer division. For example, maxA 200, maxB 100 and progress 75 give A
		// 75 and B 37.
		if (sceneActivity.getMaxA() > sceneActivity.getMaxB()) {
			sceneActivity.setSliderB(sceneActivity.getMaxB() * progress / sceneActivity.getMaxA());
			sceneActivity.setSliderA(progress);
		} else {
			// Prevents division by zero below. This changes the stored maximum itself, and when
			// maxA is 0 the result for A is 0.
			if (sceneActivity.getMaxB() == 0) {
				sceneActivity.setMaxB(1);
			}
			sceneActivity.setSliderA(sceneActivity.getMaxA() * progress / sceneActivity.getMaxB());
			sceneActivity.setSliderB(progress);
		}
		// Sends only after both sliders are updated, reading the values back from sceneActivity.
		TcpSender.sendCommand(sockets, addresses, sceneActivity.getSliderA(), sceneActivity.getSliderB());
	}
}
