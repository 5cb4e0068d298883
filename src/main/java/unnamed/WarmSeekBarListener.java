/*
 * Circle seek bar callback that writes new A and B maxima into sceneActivity's static state and
 * sends both to every listed socket and address through TcpSender.
 */
package unnamed;

import com.veltario.smartLight.sceneActivity;
import com.veltario.smartLight.view.circleSeekBar;

import java.util.List;

/**
 * Warmth of the dialog's light. Like WarmSeekListener, it splits the larger channel value
 * between A (progress %) and B (the rest).
 */
public class WarmSeekBarListener implements OnCircleSeekBarTouchListener {
	final sceneActivity activity;
	private final List sockets;
	private final List addresses;

	public WarmSeekBarListener(sceneActivity activity, List sockets, List addresses) {
		this.activity = activity;
		this.sockets = sockets;
		this.addresses = addresses;
	}

	@Override
	public void onProgressTouched(circleSeekBar bar, int progress, boolean fromUser) {
		// The larger slider is the total being split: with A 80, B 20 and progress 30, maxA
		// becomes 24 and maxB 56.
		int value = Math.max(sceneActivity.getSliderA(), sceneActivity.getSliderB());
		sceneActivity.setMaxA(value * progress / 100);
		// Integer division truncates each part, so progress 33 of 80 gives 26 and 53, one short of
		// the total.
		sceneActivity.setMaxB(value * (100 - progress) / 100);
		TcpSender.sendCommand(sockets, addresses, sceneActivity.getMaxA(), sceneActivity.getMaxB());
	}
}
