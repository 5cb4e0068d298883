package com.ixlavik.renderer;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppState;
import unnamed.DebugLog;

/**
 * Delivers queued postEvent messages to the owner's listeners on the looper passed in. The
 * constructor receives the same PlayerDNRControl instance as both caller and pl.
 */
class PlayerDNRControl$EventHandler extends  Handler
    {
        final PlayerDNRControl caller;
        private PlayerDNRControl mPlayerDNRControl;
        public PlayerDNRControl$EventHandler(PlayerDNRControl caller, PlayerDNRControl pl, Looper looper) {
            super(looper);
            this.caller = caller;
            mPlayerDNRControl = pl;
        }
        @Override
        public void handleMessage(Message msg) {
        	
        	String second = null;
        	if(AppState.isDebugMode){
        		switch (0) {
        			case 1: {
        				String date = null;
        				try {
        					JSONObject object = new JSONObject();
        					date = object.getString("date");
        					second = object.getString("second");
        				} catch (JSONException e) {
        					e.printStackTrace();
        				}
        				DebugLog.logEvent(date, second);
        				break;
        			}
        			default:
        				break;
        		}
    		}
        	Log.e(PlayerDNRControl.TAG,"handleMessage! msg.what = " + msg.what);
			Bundle data = msg.getData();
            // Case labels mirror the PLAY_* constants in PlayerDNRControl, and values with no
            // label, such as 15, are ignored. Each handled case returns, so nothing runs after the
            // switch for them.
            switch(msg.what) {
            	case 0:
            		// msg.obj must be non-null here, or toString throws.
            		Log.e(PlayerDNRControl.TAG,"just for test + msg = " + msg.obj.toString());
            		
            		break;
                case 1: // PLAY_NEXT
                	if(caller.mOnNextListener!=null){
						Log.e(PlayerDNRControl.TAG,"invokeListener        1");
                		caller.mOnNextListener.OnNext();
                	}
                    return;
                case 3: // PLAY_PAUSE
                	if(caller.mOnPauseListener!=null){
						Log.e(PlayerDNRControl.TAG,"invokeListener        3");
                		caller.mOnPauseListener.OnPause();
                	}
                    return;
                case 5: // PLAY_PLAY
                	if(caller.mOnPlayListener!=null){
						Log.e(PlayerDNRControl.TAG,"invokeListener        PLAY_PLAY");
                		caller.mOnPlayListener.OnPlay();
                	}
                    return;
                case 7: // PLAY_PREVIOUS
                	if(caller.mOnPreviousListener!=null){
						Log.e(PlayerDNRControl.TAG,"invokeListener        PLAY_PREVIOUS");
                		caller.mOnPreviousListener.OnPrevious();
                	}
                    return;
                case 9: // PLAY_SEEK
                	if(caller.mOnSeekListener!=null){
						Log.e(PlayerDNRControl.TAG,"mOnSeekListener        PLAY_SEEK");
                    	// The seek value arrives as a string under the "arg2" key and is passed on
                    	// unparsed.
                    	String urlGet = data.getString("arg2");
                    	Log.e(PlayerDNRControl.TAG,"urlGet = "+urlGet);
                		caller.mOnSeekListener.OnSeek(urlGet);
                	}
                    return;

                case 11: // PLAY_STOP
                	
					if (caller.mOnStopListener != null){
						Log.e(PlayerDNRControl.TAG, "mOnSeekListener        PLAY_STOP");
						
						caller.mOnStopListener.OnStop();
					}
					return;

                case 13: // PLAY_SETAVTRANSPORTURI
                	if (caller.mOnSetAvTransportUrlListener != null){ 	
						Log.e(PlayerDNRControl.TAG,"invokeListener        PLAY_SETAVTRANSPORTURI");						
                    	// Arguments reach the listener in a fixed order: url, title, type,
                    	// pic_url. From the array overload, missing entries are "". From the
                    	// two-string overload, type and pic_url are null.
                    	String urlGet = data.getString("url");
						String title = data.getString("arg2");
						String type = data.getString("type");
						String pic_url = data.getString("pic_url");
						Log.e(PlayerDNRControl.TAG,"urlGet = "+urlGet);
						Log.e(PlayerDNRControl.TAG,"invokeListener        PLAY_SETAVTRANSPORTURI title = "+title);
						Log.e(PlayerDNRControl.TAG,"invokeListener        PLAY_SETAVTRANSPORTURI type = "+type);
						Log.e(PlayerDNRControl.TAG,"invokeListener        PLAY_SETAVTRANSPORTURI pic_url = "+pic_url);
						caller.mOnSetAvTransportUrlListener.OnSetAvTransportUrl(urlGet, title, type, pic_url);
                	}
                    return;

                case 17: // PLAY_SETMUTE
                	if (caller.mSetMuteListener != null){
						Log.e(PlayerDNRControl.TAG,"invokeListener        mSetMuteListener");
                    	// The mute state travels as a string under "arg2" and is passed through
                    	// unparsed.
                    	String isMute = data.getString("arg2");
						Log.e(PlayerDNRControl.TAG,"invokeListener        mSetMuteListener  isMute = " + isMute);
                		caller.mSetMuteListener.OnSetMute(isMute);
                	}
                	return;
					
                case 19: // PLAY_GETDATA
					Log.e(PlayerDNRControl.TAG,"invokeListener PLAY_GETDATA");
                	if(caller.mOnGetDataListener!=null){
						Log.e(PlayerDNRControl.TAG,"invokeListener        PLAY_GETDATA  mOnGetDataListener != null");
                    	// Only the "url" key is used; any arg2 value is dropped.
                    	String url = data.getString("url");
						caller.mOnGetDataListener.OnGetData(url);
                	}
                	return;
            default:
                break;
            }
        }
    }
