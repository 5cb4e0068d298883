package com.ixlavik.renderer;

/**
 * Receives the "arg2" string of a PLAY_SEEK event, passed unparsed.
 */
public interface PlayerDNRControl$OnSeekListener { 
		public void OnSeek(String strValue);
    };
