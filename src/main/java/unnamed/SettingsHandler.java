/*
 * Handles messages for the settings screen; only code 109 acts, and any other code is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.veltario.wifiLightMusic.library.activity.Settings;
import com.veltario.wifiLightMusic.library.service.MediaPlaybackService;

/**
 * @description 处理消息事件
 */
public class SettingsHandler extends Handler {
	final Settings settings;
	public SettingsHandler(Settings settings)
	{
		this.settings=settings;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what)
		{
		case 109:
		{
			
			// The service's busy flag is taken from whether the current Wi-Fi is not the
			// LightMusic network.
			MediaPlaybackService.getInstance().setBusy(settings.isNotLightMusicWifi().booleanValue());
			break;
		}
		default:
			break;
		}
	}
}
