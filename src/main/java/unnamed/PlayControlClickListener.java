/*
 * Routes clicks from the music play control screen to the matching action: next, previous,
 * play/pause, back, play mode, collect, volume panel and exit. Playback state and views are read
 * and written through static accessors on the activity. Play/pause either starts opening the file
 * or posts a command code on the shared actions thread. The play mode and collection state live in
 * the playback service and the collection store. Exit shuts down the screen's background work
 * before finishing.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.veltario.wifiLightMusic.R;
import com.veltario.wifiLightMusic.library.activity.PlayMusicControlActivity;
import com.veltario.wifiLightMusic.library.service.MediaPlaybackService;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayControlClickListener implements View.OnClickListener {

	/**
	 * The screen whose buttons this listener serves; each branch compares the clicked view with
	 * one of its buttons by identity.
	 */
	final PlayMusicControlActivity activity;
	
	public PlayControlClickListener(PlayMusicControlActivity activity) {
	   this.activity = activity;
	}

	@Override
	public void onClick(View view) {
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
			// Views are matched by reference, so the buttons must be the same instances that the
			// activity hands out through its getters.
			if (view == PlayMusicControlActivity.getNextButton(activity))
			{
				PlayMusicControlActivity.playNextMusic(activity);
			}
			else if (view == PlayMusicControlActivity.getPlayPauseButton(activity))
			{
				Log.d(PlayMusicControlActivity.getLogTag(activity), "click play_pause");
				// While no file is open, play/pause starts opening one instead of sending a play
				// or pause command.
				if (PlayMusicControlActivity.isFileOpened(activity) == false)
				{
					Log.d(PlayMusicControlActivity.getLogTag(activity), "click play_pause isSended=false , so startThreadOpenFile");
					PlayMusicControlActivity.startThreadOpenFile(activity);
				}
				else
				{
					int cmd = -1;

					// The command is chosen only when the playing flag and the shown icon agree:
					// playing with the pause icon gives -41, stopped with the play icon gives -40.
					// If they disagree, cmd stays -1 and nothing is sent.
					if (PlayMusicControlActivity.isPlaying(activity)==true && R.drawable.pause_focus_change == PlayMusicControlActivity.getPlayPauseIcon(activity))
					{
						cmd = -41;
					}
					else if (PlayMusicControlActivity.isPlaying(activity)==false && R.drawable.play_focus_change == PlayMusicControlActivity.getPlayPauseIcon(activity))
					{
						cmd = -40;
					}

					if (cmd != -1)
					{
						ActionsHandlerThread actionsThread = ActionsHandlerThread.getInstance();
						// Pending messages with code 100 are dropped first, so rapid taps leave
						// only the latest play/pause command queued.
						actionsThread.cancelMessages(100);

						Bundle bundle = new Bundle();
						ResultHolder holder = new ResultHolder();
						holder.setType(cmd);
						holder.setHandler(PlayMusicControlActivity.getHandler(activity));
						// The holder pairs the command code with the activity's handler and
						// travels in the bundle under the key "SendModle".
						bundle.putSerializable("SendModle", holder);
						Message message = new Message();
						message.setData(bundle);
						message.what = 100;
						actionsThread.postMessage(message);
					}
				}
			}
			else if (view == PlayMusicControlActivity.getPreviousButton(activity))
			{
				PlayMusicControlActivity.skipPreviousOf(activity);
			}
			else if (view == PlayMusicControlActivity.getBackButton(activity))
			{
				// The transition is overridden right after finish so the closing screen slides out
				// to the right.
				activity.finish();
				activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}
			else if (view == PlayMusicControlActivity.getPlayModeButton(activity))
			{
				//将当前模式循环更改
				MediaPlaybackService.getInstance().cyclePlayMode();
				// The mode is read back after cycling so the icon reflects the new value; only 0
				// to 3 index playModeIcons, and any other value leaves the icon unchanged.
				int playMode = MediaPlaybackService.getInstance().getPlayMode();
				Log.d(PlayMusicControlActivity.getLogTag(activity), "PlayMode: " + playMode);
				//更新图标
				if (playMode>=0 && playMode<=3)
				{
					PlayMusicControlActivity.getPlayModeButton(activity).setBackgroundResource(activity.playModeIcons[playMode]);
				}
			}
			else if (view == PlayMusicControlActivity.getCollectButton(activity))
			{
				//收藏或取消收藏当前播放的音乐
				int curIndex = MediaPlaybackService.getInstance().getPosition();
				//从播放列表中取得MusicInfo对象
				List playList = MediaPlaybackService.getInstance().getPlayList();
				MusicInfo info = null;
				// The index is checked against the list size before get, so a stale position past
				// the end leaves info null and the click does nothing.
				if (null != playList && curIndex < playList.size())
				{
					MediaNode node = (MediaNode)playList.get(curIndex);
					if (null != node)
					{
						// Network files return early after the toast, so they never reach the
						// collection toggle.
						if (node instanceof NetFile)
						{
							//网络文件的不能收藏
							Toast.makeText(activity, R.string.play_i_info, Toast.LENGTH_SHORT).show();
							return;
						}
						info = node.getInfo();
					}
				}
			
				
				// The store decides the direction: a collected track is removed and gets the
				// not_in_i icon, otherwise it is inserted and gets in_i.
				if (null != info)
				{
					if (PlayMusicControlActivity.getCollectionDao(activity).hasMusic(info))
					{
						//已收藏,则取消收藏
						PlayMusicControlActivity.getCollectionDao(activity).deleteMusic(info);
						PlayMusicControlActivity.getCollectButton(activity).setBackgroundResource(R.drawable.not_in_i);
					}
					else
					{
						//未收藏，则收藏
						PlayMusicControlActivity.getCollectionDao(activity).insertMusic(info);
						PlayMusicControlActivity.getCollectButton(activity).setBackgroundResource(R.drawable.in_i);
					}
				}
			}
			else if (view == PlayMusicControlActivity.getVolumeButton(activity))
			{
				//点击音量按钮，显示或者隐藏音量调节控件
				int visibility = PlayMusicControlActivity.getVolumeLayout(activity).getVisibility();
				// Only VISIBLE and INVISIBLE toggle; a GONE panel stays as it is.
				if (View.VISIBLE == visibility)
				{
					PlayMusicControlActivity.getVolumeLayout(activity).setVisibility(View.INVISIBLE);
				}
				else if (View.INVISIBLE == visibility)
				{
					PlayMusicControlActivity.getVolumeLayout(activity).setVisibility(View.VISIBLE);
					// Each time the panel opens, the seek bar is reset to the activity's stored
					// volume.
					PlayMusicControlActivity.getVolumeSeekBar(activity).setProgress(activity.volume);
				}
			}
			else if (view == PlayMusicControlActivity.getExitButton(activity))
			{
				// Exit order: raise the flags, stop the network check thread, then remove queued 105 and
				// 298 messages so none of them runs after finish().
				PlayMusicControlActivity.setDestroyed(activity, true);
				PlayMusicControlActivity.setStopRequested(activity, true);
				if(PlayMusicControlActivity.getNetworkCheckThread(activity) != null) {
					PlayMusicControlActivity.getNetworkCheckThread(activity).setRunning(false);
				}
				PlayMusicControlActivity.getHandler(activity).removeMessages(105);
				PlayMusicControlActivity.getHandler(activity).removeMessages(298);
				
				// The selected renderer's entries are deselected in the shared playlist before the
				// activity closes.
				for (int i = 0; i < DataList.renderers.size(); i++)
					if (((TrackInfo)DataList.renderers.get(i)).getArtist().equals(PlayMusicControlActivity.getSelectedDeviceId()))
						((TrackInfo)DataList.renderers.get(i)).setSelected(false);
				// The playing flag and the icon are reset together so the play/pause agreement
				// check above starts from a stopped state.
				PlayMusicControlActivity.setPlaying(activity, false);
				PlayMusicControlActivity.getPlayPauseButton(activity).setBackgroundResource(R.drawable.play_focus_change);
				PlayMusicControlActivity.setPlayPauseIcon(activity, R.drawable.play_focus_change);
			    // The timer is cancelled only when the flag says it is running; the flag is then
			    // cleared either way.
			    if(PlayMusicControlActivity.isTimerRunning(activity)) {
			    	PlayMusicControlActivity.getTimer(activity).cancel();
			    }
			    PlayMusicControlActivity.setTimerRunning(activity, false);
				activity.finish();
			}
	}
}
