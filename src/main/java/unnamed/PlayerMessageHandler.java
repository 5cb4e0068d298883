package unnamed;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.veltario.wifiLightMusic.R;
import com.veltario.wifiLightMusic.library.fragment.FragmentBottomAction;
import com.veltario.wifiLightMusic.library.service.MediaPlaybackService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Applies playback results to the given fragment's bottom bar, keyed on message.what. Handler()
 * binds to the looper of the thread that builds it, so build it on the UI thread.
 */
public class PlayerMessageHandler extends Handler {
    final  FragmentBottomAction fragment;

        public PlayerMessageHandler(FragmentBottomAction fragment)
        {
            this.fragment = fragment;
        }

        public void handleMessage(Message message)
        {
        	if(AppState.isDebugMode){
        		switch (0) {
        		case 1: {
        			String op = null;
        			String op_info = null;
					try {
						JSONObject tmp = new JSONObject();
						op = tmp.getString("date");
						op_info = tmp.getString("second");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					DebugLog.logEvent(op, op_info);
					break;
        		}
        		default:
        			break;
        		}
        	}
            
            switch (message.what)
            {
            default:
                break;
            // -41 and -40 cast message.obj to Integer, so a null or non-Integer obj throws. Only a
            // result of 0 changes the playing flag.
            case -41:
            	if (((Integer)message.obj).intValue() == 0) {
    		         FragmentBottomAction.setPlaying(fragment, false);
    		     }
    		    break;
            case -40:
            	if (((Integer)message.obj).intValue() == 0) {
    		        FragmentBottomAction.setPlaying(fragment, true);
    		     }
    		    break;
            // Stop notice. In state 0 an opened track (fileOpen set) counts as finished, and the next one
            // starts once (fileOpen is cleared here and while it opens, so that stop does not skip it), if:
            // position >= 0 with duration 0; position > 0 and equal to duration; or position between
            // duration/8 and duration. Example: duration 8000 gives a bound of 1000, so position 1500
            // advances and position 900 does not.
            case -6:
            	Log.d(FragmentBottomAction.TAG, "STOPPED--> position: "+ FragmentBottomAction.getPosition(fragment) +" duration:"+ FragmentBottomAction.getDuration(fragment));
		        if (FragmentBottomAction.isFileOpen(fragment) && MediaPlaybackService.getInstance().getState() == 0 && ((FragmentBottomAction.getPosition(fragment) >= 0 && FragmentBottomAction.getDuration(fragment) == 0) || (FragmentBottomAction.getPosition(fragment) > 0 && FragmentBottomAction.getDuration(fragment) == FragmentBottomAction.getPosition(fragment)) || (FragmentBottomAction.getDuration(fragment)  > FragmentBottomAction.getPosition(fragment) && FragmentBottomAction.getPosition(fragment) > FragmentBottomAction.getDuration(fragment)/8))) {
		           // Only play mode 1 passes true to playNextOf.
		           FragmentBottomAction.setFileOpen(fragment, false);
		           if (MediaPlaybackService.getInstance().getPlayMode() == 1){
		               FragmentBottomAction.playNextOf(fragment, true);
		               break;
		           }
		           FragmentBottomAction.playNextOf(fragment, false);
		           break;
		       }
		       // Otherwise reset to stopped. Clearing fileOpen makes the next play tap reopen the
		       // file instead of toggling.
		       FragmentBottomAction.getPlayButton(fragment).setEnabled(true);
		       FragmentBottomAction.getPlayButton(fragment).setBackgroundResource(R.drawable.play_focus_change);
		       FragmentBottomAction.setPlayIcon(fragment, R.drawable.play_focus_change);
		       if (!FragmentBottomAction.isAutoPlay(fragment)) {
		          FragmentBottomAction.getRotateAnimation(fragment).cancel();
		       }
		       FragmentBottomAction.setPlaying(fragment, false);
		       FragmentBottomAction.setFileOpen(fragment, false);
		       FragmentBottomAction.setAutoPlay(fragment, true);
		       break;
            // Shows the same icon as a stop but leaves fileOpen true, so the next play tap sends a
            // toggle rather than reopening.
            case -4:
               FragmentBottomAction.getPlayButton(fragment).setBackgroundResource(R.drawable.play_focus_change);
               FragmentBottomAction.setPlayIcon(fragment, R.drawable.play_focus_change);
               if (!FragmentBottomAction.isAutoPlay(fragment)) {
                   FragmentBottomAction.getRotateAnimation(fragment).cancel();
               }
               FragmentBottomAction.setPlaying(fragment, false);
               FragmentBottomAction.getPlayButton(fragment).setEnabled(true);
               FragmentBottomAction.setFileOpen(fragment, true);
               FragmentBottomAction.setAutoPlay(fragment, true);
               break;
            // arg1 carries the open result; 0 means it succeeded. The return acts like break
            // because nothing follows the switch.
            case 105:
               Log.i(FragmentBottomAction.TAG, "OPENFILE");
               if (message.arg1 == 0) {
                  Log.i(FragmentBottomAction.TAG, "OPENFILE  result == 0");
                  FragmentBottomAction.getPlayButton(fragment).setBackgroundResource(R.drawable.pause_focus_change);
                  FragmentBottomAction.setPlayIcon(fragment, R.drawable.pause_focus_change);
                  if (FragmentBottomAction.isAutoPlay(fragment)) {
                      FragmentBottomAction.getRotateAnimation(fragment).start();
                  }
                  FragmentBottomAction.setPlaying(fragment, true);
                  FragmentBottomAction.setFileOpen(fragment, true);
                  FragmentBottomAction.setAutoPlay(fragment, false);
                  return;
               }
               
               // The running flag is set before start, so later failures do not start the thread
               // again.
               DeviceCleanThread thread = DeviceCleanThread.getInstance();
               if (!DeviceCleanThread.isRunning()) {
            	   DeviceCleanThread.setRunning(true);
                   thread.start();
               }
               Log.i(FragmentBottomAction.TAG, "OPENFILE  result != 0");
               Toast.makeText(fragment.getActivity(), R.string.send_fail, Toast.LENGTH_LONG).show();
               // With fileOpen false, the next play tap retries the open.
               FragmentBottomAction.setFileOpen(fragment, false);
               break;
            case  298:
            	FragmentBottomAction.openFileOf(fragment, FragmentBottomAction.getCurrentPath(fragment));
            	break;
            // Progress tick: arg1 is position and arg2 is duration. In state 0
            // the artist line shows the duration; in any other state it is cleared.
            case 1:
                FragmentBottomAction.setPosition(fragment, message.arg1);
                FragmentBottomAction.setDuration(fragment, message.arg2);
                Log.d(FragmentBottomAction.TAG, "PLAYING--> position: "+ FragmentBottomAction.getPosition(fragment) +" duration:"+ FragmentBottomAction.getDuration(fragment));

                if (MediaPlaybackService.getInstance().getState() == 0)
                	FragmentBottomAction.getArtistNameView(fragment).setText(DlnaDownloadManager.formatShortDuration(FragmentBottomAction.getDuration(fragment)));
                else
                	FragmentBottomAction.getArtistNameView(fragment).setText("");
            	
                FragmentBottomAction.getPlayButton(fragment).setBackgroundResource(R.drawable.pause_focus_change);
                FragmentBottomAction.setPlayIcon(fragment, R.drawable.pause_focus_change);
                if (FragmentBottomAction.isAutoPlay(fragment)) {
                    FragmentBottomAction.getRotateAnimation(fragment).start();
                }
                FragmentBottomAction.setPlaying(fragment, true);
                FragmentBottomAction.getPlayButton(fragment).setEnabled(true);
                // fileOpen stays true while playing. The click listener reads true as "file open,
                // toggle" and false as "reopen".
                FragmentBottomAction.setFileOpen(fragment, true);
                FragmentBottomAction.setAutoPlay(fragment, false);
                break;
            }
        }
}
