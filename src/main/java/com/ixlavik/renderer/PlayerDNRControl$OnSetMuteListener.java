package com.ixlavik.renderer;

/**
 * Receives the "arg2" string of a PLAY_SETMUTE event, unparsed.
 */
public interface PlayerDNRControl$OnSetMuteListener {
		public void OnSetMute(String status);
    };
