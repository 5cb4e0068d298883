package com.ixlavik.renderer;

/**
 * Receives the "url" string of a PLAY_GETDATA event on the handler's thread.
 */
public interface PlayerDNRControl$OnGetDataListener{  
    	public void OnGetData(String strValue);
    };
