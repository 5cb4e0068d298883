/*
 * Opens FileChooseActivity for a result with request code 0 and selectType 2, so the choice
 * returns to the settings activity's onActivityResult.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.veltario.wifiLightMusic.library.activity.FileChooseActivity;
import com.veltario.wifiLightMusic.library.activity.LocalSettingActivity;

public class OpenFileChooserClickListener implements View.OnClickListener {
	final LocalSettingActivity activity;
	
	public OpenFileChooserClickListener(LocalSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent fileChooseIntent = new Intent(activity,FileChooseActivity.class);
		fileChooseIntent.putExtra("selectType", 2);
		activity.startActivityForResult(fileChooseIntent, 0);
	}
}
