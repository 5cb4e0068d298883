package com.ixlavik.renderer;

/**
 * Called on the handler's thread for a PLAY_PAUSE event, with no arguments.
 */
public interface PlayerDNRControl$OnPauseListener { 
		public void OnPause();
    };
