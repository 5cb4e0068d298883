/*
 * Bridges a native renderer library to Java listeners: the static block loads one of three native
 * libraries by SDK level and then builds the shared instance, whose constructor registers itself
 * through nativesetup and binds an EventHandler to a looper. The postEvent overloads take an
 * instance reference, a message code and strings, pack the strings into a Bundle and queue them on
 * that instance's handler. EventHandler.handleMessage later runs on the handler's looper, picks a
 * listener by the message code and hands it the unpacked strings. The remaining static methods are
 * native calls for naming, start and stop, status and data, plus a Java-side platform flag.
 */
package com.ixlavik.renderer;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppState;
import unnamed.DebugLog;

public class PlayerDNRControl {
    /**
     * EventHandler reads these fields when each message is handled, not when it is posted, so a
     * listener set or cleared in between decides who receives a queued event; a null listener
     * makes that event vanish.
     */
    public OnNextListener			   		mOnNextListener;
    public OnPauseListener			   		mOnPauseListener;
    public OnPlayListener					mOnPlayListener;
    public OnPreviousListener		   		mOnPreviousListener;
    public OnSeekListener			   		mOnSeekListener;
    public OnStopListener			   		mOnStopListener;
    public OnSetAvTransportUrlListener 		mOnSetAvTransportUrlListener;
    public OnSetMuteListener 		   		mSetMuteListener;
    public OnGetDataListener				mOnGetDataListener;
	
    /**
     * Stays null only when the constructing thread has no looper and no main looper exists;
     * postEvent then skips this instance without any error.
     */
    private EventHandler mHandler;
    
    /**
     * Assigned by the static block, then overwritten by every postEvent call with the reference it
     * receives, so it holds whichever instance posted last.
     */
    private static PlayerDNRControl mp;
    
    static String TAG = "Player";
    
   
    /**
     * Defaults to false and changes only through setPlatformCheck; nothing in this class ties it
     * to checkPlatformLegal.
     */
    private static boolean m_bPlatform = false;

    /**
     * Message codes are odd numbers from 1 to 19; handleMessage switches on the same values
     * written as literals, so a change here must be mirrored there.
     */
    final int PLAY_NEXT 			= 1;
    final int PLAY_PAUSE   			= 3;
    final int PLAY_PLAY    			= 5;
    final int PLAY_PREVIOUS     	= 7;
    final int PLAY_SEEK     		= 9;
    final int PLAY_STOP     		= 11;
    final int PLAY_SETAVTRANSPORTURI  = 13;
    final int PLAY_SETVOLUME     	= 15;
    final int PLAY_SETMUTE     		= 17;
    final int PLAY_GETDATA			= 19;
    public static native void nativesetup(Object mediaplayer_this);

    public PlayerDNRControl() {
		Log.e(TAG,"nativesetup--");
        // The handler is assigned only after this call, so any postEvent for this instance that
        // arrives during nativesetup finds mHandler null and is dropped.
        PlayerDNRControl.nativesetup(this);
		Looper looper;
        // Prefers the calling thread's looper, so listeners run on the constructing thread, and
        // falls back to the main looper otherwise; for the instance built in the static block,
        // that is whichever thread first initialises the class.
        if ((looper = Looper.myLooper()) != null) {
            mHandler = new EventHandler(this, this, looper);
        } else if ((looper = Looper.getMainLooper()) != null) {
            mHandler = new EventHandler(this, this, looper);
        } else {
            mHandler = null;
        }
		Log.e(TAG, "nativesetup");
    }
    
   
    
    protected static   void   postEvent(Object mediaplayer_ref,  int  msgType,byte[] eventdata) {       
    }
    
    /**
     * Packs up to four strings into the Bundle keys url, arg2, type and pic_url, which
     * EventHandler reads by the same names. args must be non-null, because its length is read
     * unconditionally.
     */
    private static   void   postEvent(Object mediaplayer_ref,  int listenerType, String[] args) {
    	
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
    	
    	Log.e(TAG,"postEvent 1");
    	Log.e(TAG,"listenerType = " + listenerType);
    	for(int i = 0;i < args.length;i++){
    		Log.e(TAG,"arg2[ "+i+ "]=" + listenerType);
    	}
    	

		// The cast runs outside the try, so a reference of another type throws ClassCastException
		// to the caller, while a null reference is only logged.
		mp = (PlayerDNRControl)mediaplayer_ref;
        if (mp == null)
    		Log.d(TAG, "mp=null,so return in pustEvent");
    	else{
    		if (mp.mHandler != null) {
                try {
                	String url = "";
                	String title = "";
                	String type = "";
                	String picUrl = "";
                	// Fields are taken only when at least three strings arrive: with two strings,
                	// url, title and type all stay empty, and with three, picUrl stays empty.
                	// Example: {u, t, x} gives url=u, arg2=t, type=x, pic_url="".
                	if(args.length > 2){
                		url = args[0];
                		title = args[1];
                		type = args[2];
                	}
                	if(args.length > 3){
                		picUrl = args[3];
                	}
                    // obtainMessage takes a pooled Message already targeted at this handler; what
                    // carries the code that handleMessage switches on.
                    Message m = mp.mHandler.obtainMessage();
                    Bundle data = new Bundle();
                    Log.e(TAG,"url = " + url);
                    data.putString("url", url);
                    Log.e(TAG,"arg2 = " + args);
                    data.putString("arg2", title);
                    data.putString("type", type);		
                    data.putString("pic_url", picUrl);
					m.what = listenerType;
					m.setData(data);
                    // sendMessage only queues the message; listeners run later on the handler's
                    // looper, never inside this call.
                    mp.mHandler.sendMessage(m);
                } 
                catch (Exception e) {
                    Log.e(TAG,"error " + e.getMessage() + "         " + e.getLocalizedMessage());
                    e.printStackTrace();
                }
            }
    	    Log.e(TAG,"postEvent  2");
    		Log.e(TAG,"postEvent  3");
    	}
    }
    
    /**
     * The float values are not used; only the strings go on to the array overload.
     */
    protected static   void   postEvent(Object mediaplayer_ref,  int listenerType, String[] args,  float[] values) {
		postEvent(mediaplayer_ref, listenerType, args);
    }
    
    /**
     * Unlike the array overload, this one puts only url and arg2 in the Bundle, so handleMessage
     * reads null for type and pic_url when a message from here carries code 13.
     */
    private static   void   postEvent(Object mediaplayer_ref,  int listenerType, String arg1, String arg2) {
    	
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
		mp = (PlayerDNRControl)mediaplayer_ref;
        if (mp != null) {
    		if (mp.mHandler != null) {
                try {
                    Message m = mp.mHandler.obtainMessage();
                    Bundle data = new Bundle();
                    Log.e(TAG,"url = " + arg1);
                    data.putString("url", arg1);
                    Log.e(TAG,"arg2 = " + arg2);
                    data.putString("arg2", arg2);			
					m.what = listenerType;
					m.setData(data);
                    mp.mHandler.sendMessage(m);
                } 
                catch (Exception e) {
                    Log.e(TAG,"error " + e.getMessage() + "         " + e.getLocalizedMessage());
                    e.printStackTrace();
                }
            }
    	    Log.e(TAG,"postEvent  2");
    		Log.e(TAG,"postEvent  3");
    	}    	
    }  
    
    /**
     * Native entry points are resolved in the library the static block loads; calling any of them
     * first triggers class initialisation, so the library is in place before the native call runs.
     */
    public native static String getDeviceName();
    
    public native static String getDeviceUUID();
    
    public native static int modifyName(String strNewName);
    
	public native static void writeData(String strValue,String strUrl);
    
	public native static String EncryptUri(String strValue);
	
	public native static boolean isStart();

	public native static int deviceStart(String cfgFile);

	public native static int deviceStop();

	/**
	 * Takes the status as a plain string; setPlayStatus below passes PLAYING.
	 */
	public native static int SetStatus(String status);
	
	public native static int SetStopStatus();

	public native static boolean checkPlatformLegal();
	
	public static boolean getPlatformCheck() {
		return m_bPlatform;
	}

	public static void setPlatformCheck(boolean bCheck) {
		m_bPlatform = bCheck;
	}
	
	/**
	 * The int result of SetStatus is discarded.
	 */
	public static void setPlayStatus(){
		PlayerDNRControl.SetStatus("PLAYING");
	}
	
	/**
	 * Each setter just replaces the public field; passing null turns that event off, because
	 * handleMessage checks for null before calling.
	 */
	public void setOnPlayLister(OnPlayListener listener) {
        mOnPlayListener = listener;
    }
	
	public void setOnPauseLister(OnPauseListener listener) {
        mOnPauseListener = listener;
    }
	
	public void setOnNextLister(OnNextListener listener) {
        mOnNextListener = listener;
    }
	
	public void setOnPreviousLister(OnPreviousListener listener) {
        mOnPreviousListener = listener;
    }
	
	public void setOnStopLister(OnStopListener listener) {
        mOnStopListener = listener;
    }
	
	public void setOnSeekLister(OnSeekListener listener) {
        mOnSeekListener = listener;
    }
	
	public void setOnSetAvTransportUrlLister(OnSetAvTransportUrlListener listener) {
        mOnSetAvTransportUrlListener = listener;
    }
	
	public void setOnSetMuteLister(OnSetMuteListener listener) {
        mSetMuteListener = listener;
    }
	
	public void setOnGetDataListener(OnGetDataListener listener) {
        mOnGetDataListener = listener;
    }

	static
	 {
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
		// A failed load is rethrown, so class initialisation fails with the library's own error
		// before the constructor below calls into it.
		try {
			Log.d("XJT", "loadLibrary dmr");
			// The three ranges cover every SDK value, so exactly one library is loaded: below 19
			// uses dmr_owl, 19 and 20 use dmr_owh, 21 and above use dmr. For example, SDK 19 fails
			// the first test and matches the second.
			int sdk_int = Build.VERSION.SDK_INT;
			if(sdk_int < 19){
				System.loadLibrary("dmr_owl");
			}else if(sdk_int > 18 && sdk_int < 21){
				System.loadLibrary("dmr_owh");
			}else if(sdk_int > 20){
				System.loadLibrary("dmr");
			}
			Log.e("CtrlPt","sdk = "+sdk_int);
		} catch (UnsatisfiedLinkError e) {
			throw e;
		}
		// The shared instance is created only after the native library is loaded
		mp = new PlayerDNRControl();
	 }

    /**
     * Delivers queued postEvent messages to the owner's listeners on the looper passed in. The
     * constructor receives the same PlayerDNRControl instance as both owner and pl.
     */
    static class EventHandler extends  Handler
    {
        final PlayerDNRControl owner;
        private PlayerDNRControl mPlayerDNRControl;
        public EventHandler(PlayerDNRControl owner, PlayerDNRControl pl, Looper looper) {
            super(looper);
            this.owner = owner;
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
			// getData returns an empty Bundle when none was set, so getString on a missing key
			// yields null rather than throwing.
			Bundle data = msg.getData();
            switch(msg.what) {
            	case 0:
            		Log.e(PlayerDNRControl.TAG,"just for test + msg = " + msg.obj.toString());
            		
            		break;
                // Each handled case returns right after dispatch; when its listener is null the
                // message is dropped with no fallback.
                case 1: // PLAY_NEXT
                	if(owner.mOnNextListener!=null){
						Log.e(PlayerDNRControl.TAG,"invokeListener        1");
                		owner.mOnNextListener.OnNext();
                	}
                    return;
                case 3: // PLAY_PAUSE
                	if(owner.mOnPauseListener!=null){
						Log.e(PlayerDNRControl.TAG,"invokeListener        3");
                		owner.mOnPauseListener.OnPause();
                	}
                    return;
                case 5: // PLAY_PLAY
                	if(owner.mOnPlayListener!=null){
						Log.e(PlayerDNRControl.TAG,"invokeListener        PLAY_PLAY");
                		owner.mOnPlayListener.OnPlay();
                	}
                    return;
                case 7: // PLAY_PREVIOUS
                	if(owner.mOnPreviousListener!=null){
						Log.e(PlayerDNRControl.TAG,"invokeListener        PLAY_PREVIOUS");
                		owner.mOnPreviousListener.OnPrevious();
                	}
                    return;
                case 9: // PLAY_SEEK
                	if(owner.mOnSeekListener!=null){
						Log.e(PlayerDNRControl.TAG,"mOnSeekListener        PLAY_SEEK");
                    	// arg2 holds the second posted string: args[1] from the array overload, or
                    	// arg2 from the two-string one.
                    	String urlGet = data.getString("arg2");
                    	Log.e(PlayerDNRControl.TAG,"urlGet = "+urlGet);
                		owner.mOnSeekListener.OnSeek(urlGet);
                	}
                    return;

                case 11: // PLAY_STOP
                	
					if (owner.mOnStopListener != null){
						Log.e(PlayerDNRControl.TAG, "mOnSeekListener        PLAY_STOP");
						
						owner.mOnStopListener.OnStop();
					}
					return;

                case 13: // PLAY_SETAVTRANSPORTURI
                	if (owner.mOnSetAvTransportUrlListener != null){ 	
						Log.e(PlayerDNRControl.TAG,"invokeListener        PLAY_SETAVTRANSPORTURI");						
                    	// The listener gets a four-element array in the order url, title, type,
                    	// pic_url; depending on the posting overload, the last two may be empty
                    	// strings or null.
                    	String urlGet = data.getString("url");
						String title = data.getString("arg2");
						String type = data.getString("type");
						String pic_url = data.getString("pic_url");
						Log.e(PlayerDNRControl.TAG,"urlGet = "+urlGet);
						Log.e(PlayerDNRControl.TAG,"invokeListener        PLAY_SETAVTRANSPORTURI title = "+title);
						Log.e(PlayerDNRControl.TAG,"invokeListener        PLAY_SETAVTRANSPORTURI type = "+type);
						Log.e(PlayerDNRControl.TAG,"invokeListener        PLAY_SETAVTRANSPORTURI pic_url = "+pic_url);
						owner.mOnSetAvTransportUrlListener.OnSetAvTransportUrl(urlGet, title, type, pic_url);
                	}
                    return;

                case 17: // PLAY_SETMUTE
                	if (owner.mSetMuteListener != null){
						Log.e(PlayerDNRControl.TAG,"invokeListener        mSetMuteListener");
                    	// The mute state arrives as the arg2 text and is passed on unparsed, not
                    	// as a boolean.
                    	String isMute = data.getString("arg2");
						Log.e(PlayerDNRControl.TAG,"invokeListener        mSetMuteListener  isMute = " + isMute);
                		owner.mSetMuteListener.OnSetMute(isMute);
                	}
                	return;
					
                case 19: // PLAY_GETDATA
					Log.e(PlayerDNRControl.TAG,"invokeListener PLAY_GETDATA");
                	if(owner.mOnGetDataListener!=null){
						Log.e(PlayerDNRControl.TAG,"invokeListener        PLAY_GETDATA  mOnGetDataListener != null");
                    	// Only the url key is used; from the array overload it is args[0] when
                    	// three or more strings were sent, and otherwise an empty string.
                    	String url = data.getString("url");
						owner.mOnGetDataListener.OnGetData(url);
                	}
                	return;
            // Codes without a case end here, with no listener call.
            default:
                break;
            }
        }
    }

    /**
     * Receives the url value of a code 19 message.
     */
    public interface OnGetDataListener{  
        	public void OnGetData(String strValue);
        };

    /**
     * The no-argument listeners for next, pause, play, previous and stop get none of the strings
     * posted with their codes.
     */
    public interface OnNextListener { 
    		public void OnNext();
        };

    public interface OnPauseListener { 
    		public void OnPause();
        };

    public interface OnPlayListener { 
    		public void OnPlay();
        };

    public interface OnPreviousListener { 
    		public void OnPrevious();
        };

    /**
     * strValue is the arg2 text of a code 9 message, passed through unparsed.
     */
    public interface OnSeekListener { 
    		public void OnSeek(String strValue);
        };

    /**
     * Declared as varargs, but handleMessage always passes exactly four strings.
     */
    public interface OnSetAvTransportUrlListener { 
    		public void OnSetAvTransportUrl(String... arg);
        };

    public interface OnSetMuteListener {
    		public void OnSetMute(String status);
        };

    public interface OnStopListener { 
    		public void OnStop();
        };
}
