/*
 * Listens for Wi-Fi state changes and a socket timeout broadcast and, when the music control
 * screen is in front and no reconnect is under way, marks a reconnect as started and asks the
 * activity to connect to Wi-Fi again. Both triggers share the same foreground and reconnecting
 * guard.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.veltario.wifiLightMusic.library.activity.PlayMusicControlActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 重连接收器
 */
public class PlaybackReconnectReceiver extends BroadcastReceiver{
    /**
     * The screen whose reconnect flag and Wi-Fi connect call this receiver uses.
     */
    final PlayMusicControlActivity activity;
	
	 public PlaybackReconnectReceiver(PlayMusicControlActivity activity){
		 this.activity = activity;
	 }
	 
	 @Override
	public void onReceive(Context context, Intent intent) {
		if(AppState.isDebugMode) {
			switch(0) {
		    case 1:
		    	String date = null;
		    	String second = null;
		    	try {
		    		JSONObject jsonObject = new JSONObject();
					date = jsonObject.getString("date");
					second = jsonObject.getString("second");
				} catch (JSONException e) {
					e.printStackTrace();
				}
		    	DebugLog.logEvent(date, second);
		    	break;
		   }
		  }
			String action = intent.getAction();
			Log.d(PlayMusicControlActivity.getLogTag(activity), "MediaPlaybackService->mReceiver onReceive:"+action);
			// For a Wi-Fi state change, only the DISCONNECTED state leads to a reconnect; other
			// states are only logged.
			if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
			     NetworkInfo netInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
			     String bssid =intent.getStringExtra(WifiManager.EXTRA_BSSID);
			     Log.d(PlayMusicControlActivity.getLogTag(activity), "MediaPlaybackService->mReceiver NetworkInfo:"+netInfo.getState()+" bssid:"+bssid);
			     if(netInfo.getState().equals(NetworkInfo.State.DISCONNECTED)){
			    	 // The reconnecting flag is set before connectWifi, so a further broadcast
			    	 // arriving meanwhile takes the else branch instead of starting a second
			    	 // attempt.
			    	 if(activity.isWiboxForeground()&&!PlayMusicControlActivity.isReconnecting(activity)){
			    		 Log.d(PlayMusicControlActivity.getLogTag(activity), "is top");
			    		 PlayMusicControlActivity.setReconnecting(activity, true);
			    		 activity.connectWifi();
			    	 }else{
			    		 Log.d(PlayMusicControlActivity.getLogTag(activity), "is not top");
			    	 }
			     }
			} else if(action.equals("com.actions.LightMusic.socket_timeout")) {
				Log.d(PlayMusicControlActivity.getLogTag(activity), "Common.SOCKET_TIMEOUT");
				if(activity.isWiboxForeground()&&!PlayMusicControlActivity.isReconnecting(activity)){
		    		 Log.d(PlayMusicControlActivity.getLogTag(activity), "is top");
		    		 PlayMusicControlActivity.setReconnecting(activity, true);
		    		 activity.connectWifi();
		    	 }else{
		    		 Log.d(PlayMusicControlActivity.getLogTag(activity), "is not top");
		    	 }
			}
	}
}
