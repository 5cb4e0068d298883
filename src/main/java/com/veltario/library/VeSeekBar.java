/*
 * Wraps a SeekBar so that a VeSeekBarListener hears only when a drag begins and when it ends, and
 * each call receives this bar. Progress changes during the drag are dropped, so the listener reads
 * the value itself.
 */
package com.veltario.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import unnamed.VeSeekBarListener;

/**
 * Brightness bar of the light screen (0..100). It reports only the start and the end of a drag.
 */
public class VeSeekBar extends SeekBar {

	public VeSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnSeekBarChangeListener(final VeSeekBarListener listener) {
		super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			// Left empty, so progress steps are never passed on.
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
				listener.onStartTracking(VeSeekBar.this);
			}

			public void onStopTrackingTouch(SeekBar seekBar) {
				listener.onStopTracking(VeSeekBar.this);
			}
		});
	}
}
