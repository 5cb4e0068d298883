/*
 * Splits its measured height between one child at the top and, when reflection is on, a gap plus a
 * flipped copy of the child's lower part. Each setter requests a new layout because the child's
 * height depends on all three values. dispatchDraw draws the child normally, then draws it again
 * through a mirrored and clipped canvas.
 */
package com.veltario.smartLight.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

/**
 * Holds one cover flow item at its top and, when enabled, draws its mirror image below it:
 * reflectionRatio of the item's height, reflectionGap pixels lower.
 */
public class FancyCoverFlowItemWrapper extends ViewGroup {

	private boolean reflectionEnabled;
	private float reflectionRatio;
	private int reflectionGap;

	public FancyCoverFlowItemWrapper(Context context) {
		super(context);
		setWillNotDraw(false);
	}

	public void setReflectionEnabled(boolean enabled) {
		reflectionEnabled = enabled;
		requestLayout();
	}

	public void setReflectionRatio(float ratio) {
		reflectionRatio = ratio;
		requestLayout();
	}

	public void setReflectionGap(int gap) {
		reflectionGap = gap;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		super.onMeasure(widthSpec, heightSpec);
		int h = getMeasuredHeight();
		if (reflectionEnabled) {
			// Solves total = child + gap + ratio × child. A 300 px wrapper with gap 20 and ratio
			// 0.4 gives a 200 px child and an 80 px reflection.
			h = (int) ((h - reflectionGap) / (1 + reflectionRatio));
		}
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Children sit at the top left, and only child 0 is reflected.
			child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		View child = getChildAt(0);
		if (!reflectionEnabled || child == null) {
			return;
		}
		int ch = child.getHeight();
		canvas.save();
		// Mirror about the line reflectionGap/2 below the item and keep its lowest part.
		canvas.translate(0, 2 * ch + reflectionGap);
		canvas.scale(1, -1);
		canvas.clipRect(0, ch - ch * reflectionRatio, child.getWidth(), ch);
		drawChild(canvas, child, getDrawingTime());
		canvas.restore();
	}
}
