/*
 * On a cover flow selection, stores the chosen scene's brightness and warmth from sceneActivity's
 * static arrays. If the light toggle is on, it also sets both sliders, splits the brightness into
 * two channel maxima and sends them to every socket through TcpSender.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.veltario.smartLight.sceneActivity;

/**
 * Applies the selected scene's brightness and warmth to all lights of the room, while they are
 * switched on. Warmth splits the brightness between the two channels as WarmSeekBarListener does.
 */
public class CoverFlowSelectListener implements AdapterView.OnItemSelectedListener {
	final sceneActivity activity;

	public CoverFlowSelectListener(sceneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		sceneActivity.setSelectedOption(position);
		// position indexes both value arrays, so each must be at least as long as the cover flow's
		// item count.
		int value = sceneActivity.getCurrentValues()[position];
		int warm = sceneActivity.getCurrentWarmValues()[position];
		sceneActivity.setSceneBrightness(value);
		sceneActivity.setSceneWarmth(warm);
		// The scene is remembered even when the toggle is missing or off. Only the slider and
		// network updates are skipped.
		if (sceneActivity.getLightToggle() == null || !sceneActivity.getLightToggle().isChecked()) {
			return;
		}
		sceneActivity.setSliderA(value);
		sceneActivity.setSliderB(value);
		// The arithmetic is integer. Value 80 with warm 25 gives maxA 20 and maxB 60, and value 33
		// with warm 50 gives 16 and 16 because division truncates.
		sceneActivity.setMaxA(value * warm / 100);
		sceneActivity.setMaxB(value * (100 - warm) / 100);
		TcpSender.sendCommand(sceneActivity.getSocketList(), sceneActivity.getCategoryList(),
				sceneActivity.getMaxA(), sceneActivity.getMaxB());
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
