/*
 * Reacts to presses by sending message 1 to the rotate handler, or to the scale handler in scale
 * mode. Release and cancel send further messages. The handlers are built with this view and reach
 * its state through the static accessors. rotateX picks the tilt axis from where the press lands,
 * and clickCanceled records a drag off the view or a cancel for the handlers to read.
 */
package com.veltario.smartLight.view;

import android.content.Context;
import android.graphics.Matrix;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import unnamed.ImageRotateHandler;
import unnamed.ImageScaleHandler;

/**
 * A tile that tilts (or, in scale mode, shrinks) while pressed and tilts back on release. When
 * the animation back ends, the handlers call clickListener, which performs the view's click.
 */
public class MyImageView extends ImageView {

	public interface ClickListener {
		void onClick();
	}

	public boolean rotateX;
	/**
	 * Public and replaceable; the default calls performClick, so an ordinary OnClickListener on
	 * the view still fires when this is called.
	 */
	public ClickListener clickListener = new ClickListener() {
		@Override
		public void onClick() {
			performClick();
		}
	};
	/**
	 * animationDone and scaled change only through the static accessors below.
	 */
	private boolean animationDone = true;
	private boolean scaled;
	private boolean scaleMode;
	private boolean clickCanceled;
	/**
	 * These defaults are exposed through getScaleRatio and getDegree.
	 */
	private float scaleRatio = 0.9f;
	private int degree = 10;
	private final Handler rotateHandler = new ImageRotateHandler(this);
	private final Handler scaleHandler = new ImageScaleHandler(this);

	public MyImageView(Context context) {
		super(context);
	}

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public int getDegree() {
		return degree;
	}

	/** Tilts the view by degX about the X axis and degY about the Y axis. */
	public static void applyRotation(MyImageView v, Matrix matrix, float degX, float degY) {
		// Sets the view's rotation properties, which tilt the whole view in 3D about its pivot
		// without touching any drawable matrix.
		v.setRotationX(degX);
		v.setRotationY(degY);
	}

	public static void applyScale(MyImageView v, Matrix matrix, float scale) {
		// Multiplies the current scale, so calls compound: two calls with 0.9 leave 0.81.
		v.setScaleX(v.getScaleX() * scale);
		v.setScaleY(v.getScaleY() * scale);
	}

	public static Handler getRotateHandler(MyImageView v) {
		return v.rotateHandler;
	}

	public static Handler getScaleHandler(MyImageView v) {
		return v.scaleHandler;
	}

	public static boolean isAnimationDone(MyImageView v) {
		return v.animationDone;
	}

	public static void setAnimationDone(MyImageView v, boolean done) {
		v.animationDone = done;
	}

	public static boolean isScaled(MyImageView v) {
		return v.scaled;
	}

	public static void setScaled(MyImageView v, boolean s) {
		v.scaled = s;
	}

	public static boolean isScaleMode(MyImageView v) {
		return v.scaleMode;
	}

	public static boolean isClickCanceled(MyImageView v) {
		return v.clickCanceled;
	}

	public static float getScaleRatio(MyImageView v) {
		return v.scaleRatio;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Each press clears the cancel flag. A press at mid-width and 10% down compares 0.4
			// against 0, so rotateX is true.
			clickCanceled = false;
			// A press nearer the top or bottom edge tilts about X, otherwise about Y.
			rotateX = Math.abs(event.getY() / getHeight() - 0.5f) > Math.abs(event.getX() / getWidth() - 0.5f);
			(scaleMode ? scaleHandler : rotateHandler).sendEmptyMessage(1);
			break;
		case MotionEvent.ACTION_MOVE:
			// Leaving the bounds at any point of the drag cancels the click for the rest of this
			// press; moving back inside does not clear it.
			if (event.getX() < 0 || event.getY() < 0 || event.getX() > getWidth() || event.getY() > getHeight()) {
				clickCanceled = true;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			clickCanceled = true;
			// Cancel always goes to the rotate handler, in either mode.
			rotateHandler.sendEmptyMessage(7);
			break;
		case MotionEvent.ACTION_UP:
			if (scaleMode) {
				scaleHandler.sendEmptyMessage(6);
			} else {
				rotateHandler.sendEmptyMessage(7);
			}
			break;
		}
		// Returns true so that MOVE and UP reach this view after DOWN.
		return true;
	}
}
