/*
 * Main-thread message handler for MainActivity that turns numeric message codes into UI and
 * service actions. 1004 shares storage paths with the DMS, 85 shows a link failure and shuts the
 * app down, 109 passes the other-Wi-Fi state to the playback service, 86 reports a DLNA restart
 * result, and 1001 to 1003 drive the radio import progress dialog. The dialog lives in
 * MainActivity and is read and replaced through its static accessors. 1001 and 1002 dismiss only a
 * dialog that 1003 opened earlier.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.veltario.wifiLightMusic.MainActivity;
import com.veltario.wifiLightMusic.R;
import com.veltario.wifiLightMusic.library.service.MediaPlaybackService;
import com.ixlavik.dlna.CtrlPt;
import com.ixlavik.server.DMS;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: MainActivityHandler
 * @Description: MainActivity的消息处理Handler
 */
public class MainActivityHandler extends Handler {

	final MainActivity activity;

	public MainActivityHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		Log.e("MainActivity", "handleMessage");
		if(AppState.isDebugMode) {
		    boolean flag = false;
		    if(flag) {
			String date = null;
			String second = null;
			try {
			    JSONObject jsonobject = new JSONObject();
			    date = jsonobject.getString("date");
			    second = jsonobject.getString("second");
			} catch(JSONException e) {
			    e.printStackTrace();
			}
			DebugLog.logEvent(date, second);
		    }
		   }
		switch (msg.what) {
                //MediaServer添加共享路径
		case 1004:
				SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(activity);
				String dmsDir=settings.getString("dms_share_dir", "/mnt/sdcard");
				// Only the default value triggers sharing; afterwards the preference holds
				// /mnt/sdcard_all, so a second 1004 message adds nothing, and a user-chosen
				// directory skips this block too.
				if(dmsDir.equals("/mnt/sdcard"))//共享目录为默认值时，添加全部存储路径并设为sdcard_all
				{
					String[] paths = null;
					// Above API 10 every volume path from DlnaDownloadManager is shared; older
					// systems share only the primary external storage directory.
					if(Build.VERSION.SDK_INT > 10){
						paths = DlnaDownloadManager.getInstance(activity).getVolumePaths();
					}else{
						paths = new String[1];
						paths[0] = Environment.getExternalStorageDirectory().getAbsolutePath();
					}		
					if(paths != null)
					{
						for(int i=0; i<paths.length; i++)
						{
							Log.e("MainActivity", "pahts: " + paths[i]);
							DMS.addSharedDirEntry(paths[i]);//添加共享路径
						}
						// The preference is rewritten only when a path array was obtained, so a
						// null result leaves the default in place and the next 1004 tries again.
						SharedPreferences.Editor prefsPrivateEditor=settings.edit();
						prefsPrivateEditor.putString("dms_share_dir", "/mnt/sdcard_all");
						prefsPrivateEditor.commit();
					}
				}
			break;
		case 85:
			Toast.makeText(activity, R.string.link_fail,Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(activity,MediaPlaybackService.class);
			Log.e("MainActivity","MenuExit- -!");
			activity.stopService(intent);
			activity.finish();
			// The process exit is posted 500 ms later on MainActivity's handler, so finish() and
			// the service stop are requested before the process is killed.
			MainActivity.getHandler(activity).postDelayed(new ExitAppRunnable(this), 500L);//退出app
			break;
		case 109:
			MediaPlaybackService.getInstance().setBusy(activity.isOtherWifiConnected().booleanValue());
			break;
		
		case 86:
			   // arg1 of -1 and any other non-zero value show different failure toasts; 0 shows
			   // none, and in all three cases the DMC stop flag is cleared.
			   if (msg.arg1 == -1) {
				   Log.e("MainActivity", "Boot failed, show msg, network does not exist");
				   Toast.makeText(activity, R.string.isstart, Toast.LENGTH_SHORT).show();               
                               }else if(msg.arg1 != 0) {
				   Log.e("MainActivity", "Boot failed, device has already started");
				   Toast.makeText(activity, R.string.start_fail, Toast.LENGTH_SHORT).show();
			       }

			   Log.d("MainActivity", "handleMessage->CtrlPt.setDMCStop(false)");
			   CtrlPt.setDMCStop(false);

			Log.e("MainActivity", "restart dlna service finish");
			break;
		
		case 1001:
		    // Dismisses the dialog opened by 1003 if it is still showing, then reports the import
		    // failure; 1000, which RadioUrlImportThread sends when its data is current, has no
		    // case here and is ignored.
		    if(MainActivity.getProgressDialog(activity) != null && MainActivity.getProgressDialog(activity).isShowing()) {
			MainActivity.getProgressDialog(activity).dismiss();
		    }
					
		    Toast.makeText(activity, R.string.main_improt_err,
			Toast.LENGTH_SHORT).show();
		    break;
		case 1002:
		    if(MainActivity.getProgressDialog(activity) != null && 
			MainActivity.getProgressDialog(activity).isShowing()) {
			MainActivity.getProgressDialog(activity).dismiss();
		    }
					
					
		    Toast.makeText(activity, R.string.main_import_success,
			Toast.LENGTH_SHORT).show();
		    break;
		case 1003:
		    if(MainActivity.getProgressDialog(activity) != null && 
			MainActivity.getProgressDialog(activity).isShowing()) {
			MainActivity.getProgressDialog(activity).dismiss();
		    }
					
		    // Any earlier dialog is dismissed before a new non-cancelable one replaces it in
		    // MainActivity, so only one import dialog is shown at a time.
		    MainActivity.setProgressDialog(activity, new ProgressDialog(activity));
		    MainActivity.getProgressDialog(activity).setTitle(R.string.main_improt_radio_url);
		    MainActivity.getProgressDialog(activity).setMessage(activity.getString(R.string.main_improt_radio_msg));
		    MainActivity.getProgressDialog(activity).setCancelable(false);
		    MainActivity.getProgressDialog(activity).show();
					   
		    break;
		}
	}
}
