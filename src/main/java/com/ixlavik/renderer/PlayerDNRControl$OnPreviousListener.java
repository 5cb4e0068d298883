package com.ixlavik.renderer;

/**
 * Called on the handler's thread for a PLAY_PREVIOUS event, with no arguments.
 */
public interface PlayerDNRControl$OnPreviousListener { 
		public void OnPrevious();
    };
