package com.ixlavik.renderer;

/**
 * Called with url, title, type and pic_url, in that order.
 */
public interface PlayerDNRControl$OnSetAvTransportUrlListener { 
		public void OnSetAvTransportUrl(String... arg);
    };
