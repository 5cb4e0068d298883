package com.ixlavik.renderer;

/**
 * Called on the handler's thread for a PLAY_NEXT event, with no arguments.
 */
public interface PlayerDNRControl$OnNextListener { 
		public void OnNext();
    };
