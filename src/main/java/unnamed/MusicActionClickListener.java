/*
 * Handles the two buttons of the browse context dialog. The left button plays the selected item
 * through FileUtil. The right button checks the selected item's type and collects every file in
 * the audio list adapter whose type family matches it. For audio, it hands that list, the item's
 * position and its path or URL to MediaPlaybackService. It then refreshes the Wi-Fi device
 * connection status. Each path that completes dismisses the context dialog. On the right path, any
 * exception is printed and swallowed.
 */
package unnamed;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.veltario.wifiLightMusic.R;
import com.veltario.wifiLightMusic.library.activity.MusicBrowseActivity;
import com.veltario.wifiLightMusic.library.service.MediaPlaybackService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MusicActionClickListener implements View.OnClickListener {
	private final MusicBrowseActivity activity;

	public MusicActionClickListener(MusicBrowseActivity activity) {
		this.activity = activity;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void onClick(View v) {
		if(AppState.isDebugMode){		//log event
			String date = null,second = null ;
			switch(0){						//change 1 to anything not 0 to record
			case 1:
				try {
					JSONObject tmpJsonObject = new JSONObject();
					date = tmpJsonObject.getString("date");
					second = tmpJsonObject.getString("second");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				DebugLog.logEvent(date,second);
			}
		}
		if(v.equals(MusicBrowseActivity.getLeftButton(activity))){
			MediaNode mediaItem = (MediaNode) activity.items.get(
					MusicBrowseActivity.getSelectedIndex(activity));
			FileUtil.getInstance(activity).playFile(mediaItem);
			MusicBrowseActivity.getContextDialog(activity).dismiss();
		}else if(v.equals(MusicBrowseActivity.getRightButton(activity))){			//add to playing list
			try{
			int index;
			// Returns without dismissing the dialog when there is no list or the stored index is
			// at or past its end.
			if(activity.items == null || MusicBrowseActivity.getSelectedIndex(activity) >= activity.items.size()){
				return;
			}
			MediaNode mediaItem = (MediaNode) activity.items.get(
					MusicBrowseActivity.getSelectedIndex(activity));
			// The prefix of the extra string decides the media family; only image, video or audio
			// continue to the play-list step.
			String type = mediaItem.getExtra();
			if(type.startsWith("image") || type.startsWith("video") || type.startsWith("audio")){
				List<MediaNode> playList  = Collections.synchronizedList(new ArrayList<MediaNode>());
				int playPosition = 0;
				for (index = 0; index < AudioListAdapter.getInstance(activity).getFileList().size(); index++) {
					MediaNode item = (MediaNode) AudioListAdapter.getInstance(activity).getFileList().get(index);
					// temp[0] is the part before the first slash; for example, audio/mpeg gives
					// audio, and the selected type must start with it.
					String[] temp = item.getExtra().split("/");
					if(item.isFile()){
						if(type.startsWith(temp[0])){ 
							 playList.add(item);
							 // Reference comparison finds the selected item's slot in the filtered
							 // list. If it is the third matching file, playPosition is 2; if it is
							 // not found, the position stays 0.
							 if(item == mediaItem){
							 playPosition = playList.size()-1;
							 }
						}
					}
				}

				if(type.startsWith("audio")){
					MediaPlaybackService.getInstance().setPlayList(playList);
					String url;
					// Local files are identified by path. Every other item is cast to NetFile and
					// identified by URL, so any other subtype throws and is caught below.
					if(mediaItem instanceof LocalFile){
						url = ((LocalFile) mediaItem).getPath();
					}else {
						url = ((NetFile) mediaItem).getUrl();
					}
					MediaPlaybackService.getInstance().setPosition(playPosition);
					Log.i("MusicBrowseActivity", "pwh fileshow set position = "+playPosition);
					MediaPlaybackService.getInstance().setPlayingName(url);
					// Current playback is paused after the new list, position and name are set.
					if(MediaPlaybackService.getInstance().isPlaying()){
						MediaPlaybackService.getInstance().pause();
					}
				}


				// Status 0 shows the connection toast with false; 1 and any other value show
				// nothing.
				int ret = WifiDeviceConnector.getInstance(activity, activity.handler).updateConnectionStatus();
				switch (ret) {
				case 1:
					break;
				case 0:
					WifiDeviceConnector.showConnectedToast(activity,Boolean.valueOf(false));
					break;
				default:
					break;
				}
				
				MusicBrowseActivity.getContextDialog(activity).dismiss();
			} else {
				// Any other type family gets a short unknown-type toast before the dialog closes.
				Toast.makeText(activity, R.string.uknown, Toast.LENGTH_SHORT).show();
				MusicBrowseActivity.getContextDialog(activity).dismiss();
			}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
}
