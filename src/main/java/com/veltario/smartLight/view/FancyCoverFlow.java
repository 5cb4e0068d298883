/*
 * A Gallery that only holds reflection settings: off by default, ratio 0.4 of the item height and
 * a 20 px gap. FancyCoverFlowItemWrapper does the drawing from values passed to its own setters,
 * so a change here reaches items only when it is copied there.
 */
package com.veltario.smartLight.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * A horizontal cover flow: a Gallery whose items are wrapped (by CoverFlowAdapter) in
 * FancyCoverFlowItemWrapper, which draws each item's reflection with these settings.
 */
@SuppressWarnings("deprecation")
public class FancyCoverFlow extends Gallery {

	private boolean reflectionEnabled = false;
	private float reflectionRatio = 0.4f;
	private int reflectionGap = 20;

	public FancyCoverFlow(Context context) {
		super(context);
	}

	public FancyCoverFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Whether items are drawn with a reflection. */
	public boolean isReflectionEnabled() {
		return reflectionEnabled;
	}

	public void setReflectionEnabled(boolean enabled) {
		reflectionEnabled = enabled;
	}

	public float getReflectionRatio() {
		return reflectionRatio;
	}

	public void setReflectionRatio(float ratio) {
		reflectionRatio = ratio;
	}

	public int getReflectionGap() {
		return reflectionGap;
	}

	public void setReflectionGap(int gap) {
		reflectionGap = gap;
	}

	/**
	 * Lets item layout params be created under this class's name with the Gallery width and height
	 * constructor.
	 */
	public static class LayoutParams extends Gallery.LayoutParams {
		public LayoutParams(int w, int h) {
			super(w, h);
		}
	}
}
