package com.ixlavik.renderer;

/**
 * Called on the handler's thread for a PLAY_STOP event, with no arguments.
 */
public interface PlayerDNRControl$OnStopListener { 
		public void OnStop();
    };
