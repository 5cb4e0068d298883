/*
 * Routes taps on the bottom playback bar by comparing the clicked view with the play, album art,
 * info, previous and next views that FragmentBottomAction exposes. A play tap either opens the
 * current path when no file is open, or posts a pause or resume request to ActionsHandlerThread
 * with the fragment's handler attached. Album art and info taps start a player screen chosen by
 * the service state, and previous and next delegate to the fragment. Playback flags are read
 * through FragmentBottomAction's static accessors, and PlayerMessageHandler keeps them updated.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.veltario.wifiLightMusic.R;
import com.veltario.wifiLightMusic.library.activity.PlayMusicControlActivity;
import com.veltario.wifiLightMusic.library.activity.RadioPlayActivity;
import com.veltario.wifiLightMusic.library.fragment.FragmentBottomAction;
import com.veltario.wifiLightMusic.library.service.MediaPlaybackService;

import org.json.JSONException;
import org.json.JSONObject;

    public class FragmentBottomClickListener implements View.OnClickListener {
        /**
         * Supplies the views to compare, the playback flags and the handler that travels with each
         * request.
         */
        final FragmentBottomAction fragment;

        public FragmentBottomClickListener(FragmentBottomAction fragment)
        {
            this.fragment = fragment;
        }
        public void onClick(View view)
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
            
            if (view == FragmentBottomAction.getPlayButton(fragment))
            {
                Log.d(FragmentBottomAction.TAG, "click play_pause " + FragmentBottomAction.isFileOpen(fragment));

                // fileOpen false means no file is open yet, as after a stop or a failed open. The
                // tap opens the current path, and a null path does nothing.
                if (!FragmentBottomAction.isFileOpen(fragment)) {
                    Log.d(FragmentBottomAction.TAG, "click play_pause isSended=false , so startThreadOpenFile");
                    if(FragmentBottomAction.getCurrentPath(fragment) != null){
                        FragmentBottomAction.openFileOf(fragment, FragmentBottomAction.getCurrentPath(fragment));
                    }
                } else {
	                // A request is built only when the playing flag and the shown icon agree.
	                // Playing with the pause icon gives -41, and stopped with the play icon gives
	                // -40. Any mismatch leaves -1, so the tap does nothing.
	                int type = -1;
	                if ((FragmentBottomAction.isPlaying(fragment)) && (R.drawable.pause_focus_change == FragmentBottomAction.getPlayIcon(fragment))) {
	                    type = -41;
	                } else if ((!FragmentBottomAction.isPlaying(fragment)) && (R.drawable.play_focus_change == FragmentBottomAction.getPlayIcon(fragment))) {
	                    type = -40;
	                }
	                if (type != -1) {
	                    ActionsHandlerThread thread = ActionsHandlerThread.getInstance();
	                    thread.cancelMessages(100);
	                    Bundle bundle = new Bundle();
	                    // The type and the fragment's handler travel in a ResultHolder under the
	                    // key "SendModle", posted with code 100 on the shared worker thread.
	                    ResultHolder resultHolder = new ResultHolder();
	                    resultHolder.setType(type);
	                    resultHolder.setHandler(fragment.handler);
	                    bundle.putSerializable("SendModle", resultHolder);
	                    Message message = new Message();
	                    message.setData(bundle);
	                    message.what = 100;
	                    thread.postMessage(message);
	                }
                }
            }
            else if ((view == FragmentBottomAction.getAlbumArt(fragment)) || (view == FragmentBottomAction.getInfoLayout(fragment)))
            {
            	// State 0 opens the music control screen with a slide transition, state 1 opens
            	// the radio screen, and any other state does nothing.
            	int type = MediaPlaybackService.getInstance().getState();
            	if(type == 0){
            		Intent intent = new Intent(fragment.getActivity(), PlayMusicControlActivity.class);
            		fragment.startActivity(intent);
                    fragment.getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            	}else if (type == 1){
            		Intent intent = new Intent(fragment.getActivity(), RadioPlayActivity.class);
            		fragment.startActivity(intent);
            	}
            	
                return;
            }
            else if (view == FragmentBottomAction.getPreviousButton(fragment))
            {
            	if(MediaPlaybackService.getInstance().getState() == 0){
            	}
            	FragmentBottomAction.playPreviousOf(fragment);
                return;
            }
            else if (view == FragmentBottomAction.getNextButton(fragment))
            {
            	if(MediaPlaybackService.getInstance().getState() == 0){
            	}
            	// Passes false here, while the stop handler passes true when the play mode is 1.
            	FragmentBottomAction.playNextOf(fragment, false);
                return;
            }
        }
    }
