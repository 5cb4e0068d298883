/*
 * Draws a ring with a radius line and animates the line by having each draw schedule the next one
 * while sweeping is set. stopSweep clears the flag and returns the line to the top. restart resets
 * the angle before sweeping, so its sweep always begins at the top.
 */
package com.veltario.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Radar-style search indicator on the Device page: a ring with a sweeping line. stopSweep() brings
 * it to rest (search ended), startSweep() sweeps while the refresh search runs, restart() sweeps
 * from the top while one-shot setup sends.
 */
public class scannerAnimation extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean sweeping = false;
	private float angle = 0;

	public scannerAnimation(Context context) {
		this(context, null);
	}

	public scannerAnimation(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(3);
		paint.setColor(0xff33b5e5);
	}

	public void stopSweep() {
		sweeping = false;
		angle = 0;
		invalidate();
	}

	public void startSweep() {
		sweeping = true;
		invalidate();
	}

	public void restart() {
		angle = 0;
		startSweep();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The radius is half the smaller side less 2 px, which keeps the 3 px stroke inside the
		// view.
		float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy) - 2;
		canvas.drawCircle(cx, cy, r, paint);
		double a = Math.toRadians(angle);
		// Angle 0 points straight up and growing angles turn clockwise, since x uses sin and y
		// subtracts cos.
		canvas.drawLine(cx, cy, cx + (float) (r * Math.sin(a)), cy - (float) (r * Math.cos(a)), paint);
		if (sweeping) {
			// Turning 6 degrees every 40 ms makes a full turn in 60 frames, about 2.4 s.
			angle = (angle + 6) % 360;
			postInvalidateDelayed(40);
		}
	}
}
