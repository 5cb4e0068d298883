package com.ixlavik.renderer;

/**
 * Called on the handler's thread for a PLAY_PLAY event, with no arguments.
 */
public interface PlayerDNRControl$OnPlayListener { 
		public void OnPlay();
    };
