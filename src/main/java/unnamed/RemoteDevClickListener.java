/*
 * Routes taps on the RemoteDev screen's buttons by comparing the tapped view against each button
 * by reference, so an unmatched view does nothing.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.veltario.wifiLightMusic.R;
import com.veltario.wifiLightMusic.library.activity.FileChooseActivity;
import com.veltario.wifiLightMusic.remotes.RemoteDev;

public class RemoteDevClickListener implements View.OnClickListener {

	final RemoteDev remoteDev;

	public RemoteDevClickListener(RemoteDev remoteDev) {
		this.remoteDev = remoteDev;
	}

	@Override
	public void onClick(View view) {
		if (view == RemoteDev.getPowerButton(remoteDev)) {
			// 点击灯的开关键，开关灯
			RemoteDev.togglePower(remoteDev);
		} else if (view == RemoteDev.getSoftApButton(remoteDev)) {
			// 点击显示区域的wifi状态，配置SoftAP
			if (!remoteDev.softApConnected) {
				RemoteDev.configureSoftAp(remoteDev); // 配置SoftAP
			} else {
				Toast.makeText(remoteDev, R.string.softap_already,
						Toast.LENGTH_SHORT).show();
			}
		} else if (view == RemoteDev.getAreaButton(remoteDev)) {
			// 点击领域按钮
			RemoteDev.onAreaClicked(remoteDev);
		} else if (view == RemoteDev.getModeButton(remoteDev)) {
			//灯的模式切换
			RemoteDev.showModeDialog(remoteDev);
		} else if (view == RemoteDev.getUpgradeButton(remoteDev)) {
			// 选择路径进行升级，调用文件管理器
			Intent intent = new Intent(remoteDev, FileChooseActivity.class);
			intent.putExtra("selectType", 1);// 选择文件
			// The file chooser opens with selectType 1, and its result returns to RemoteDev under
			// request code 0.
			remoteDev.startActivityForResult(intent, 0);
		}
	}

}
