/*
 * Lays out CircleImageView children evenly around a circle, starting at angle, and puts any other
 * child at the centre. Drag moves change angle through rotateBy, which relayouts every child.
 * Every event also goes to a GestureDetector whose listener is built with this layout, and the
 * public static methods expose the private state outside the class. Angles run counter-clockwise
 * from the right with y pointing up, so 90 is the top.
 */
package com.veltario.smartLight.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import unnamed.CircleGestureListener;
import unnamed.OnCircleItemClickListener;
import unnamed.OnCircleItemSelectListener;
import unnamed.StyleableIds;

/**
 * A circular menu: its CircleImageView children sit evenly on a circle and turn with drags and
 * flings; a plain ImageView child sits in the centre and shows the selected item's image. With
 * rotateToCenter, a tapped or flung-to item turns to the top.
 */
public class CircleLayout extends ViewGroup {

	public interface OnCenterClickListener {
		void onCenterClick();
	}

	private OnCircleItemClickListener clickListener;
	private OnCircleItemSelectListener selectListener;
	private OnCenterClickListener centerClickListener;
	private final GestureDetector detector;
	/**
	 * Sized 5 so that quadrantOf's results 1 to 4 index it directly; it is cleared on each press
	 * and records which quadrants the current gesture passed through.
	 */
	private final boolean[] quadrantTouched = new boolean[5];
	private boolean rotating = true;
	private boolean rotateToCenter = true;
	/**
	 * angle is where the first item sits now; firstChildPosition is its starting and home
	 * position, and selectChild turns the selected item back to it.
	 */
	private float angle = 90;
	private float firstChildPosition = 90;
	/**
	 * Holds a child index that counts the centre child too, not the item's position among items.
	 */
	private int selected = 0;
	private int tappedIndex = -1;
	private View tappedView;
	private float lastTouchAngle;

	public CircleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.Circle);
		angle = firstChildPosition = a.getInt(StyleableIds.Circle_firstChildPosition, 90);
		rotateToCenter = a.getBoolean(StyleableIds.Circle_rotateToCenter, true);
		rotating = a.getBoolean(StyleableIds.Circle_isRotating, true);
		a.recycle();
		detector = new GestureDetector(context, new CircleGestureListener(this, null));
	}

	public void setOnItemClickListener(OnCircleItemClickListener l) {
		clickListener = l;
	}

	public void setOnItemSelectedListener(OnCircleItemSelectListener l) {
		selectListener = l;
	}

	public void setOnCenterClickListener(OnCenterClickListener l) {
		centerClickListener = l;
	}

	private ImageView centre() {
		for (int i = 0; i < getChildCount(); i++) {
			if (!(getChildAt(i) instanceof CircleImageView)) {
				// The cast assumes any non-item child is an ImageView; the first such child wins,
				// and null comes back when there is none.
				return (ImageView) getChildAt(i);
			}
		}
		return null;
	}

	private int itemSize() {
		return Math.min(getWidth(), getHeight()) / 5;
	}

	@Override
	protected void onMeasure(int w, int h) {
		super.onMeasure(w, h);
		// Every child, centre included, gets a square one fifth of the smaller side, for example
		// 80 px in a 500 by 400 layout.
		int size = Math.min(getMeasuredWidth(), getMeasuredHeight()) / 5;
		int spec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(spec, spec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int size = itemSize();
		// The radius stops half an item short of the edge, so items reach the edge but do not
		// cross it.
		float radius = Math.min(getWidth(), getHeight()) / 2f - size / 2f;
		// Assumes exactly one non-item child: 7 children give 6 items, 60 degrees apart. Math.max
		// keeps step finite with one child or none.
		float step = 360f / Math.max(1, getChildCount() - 1);
		float a = angle;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int cx = getWidth() / 2, cy = getHeight() / 2;
			if (child instanceof CircleImageView) {
				// y is subtracted because screen y grows downward; at 90 degrees cos is 0 and sin
				// is 1, which puts the item straight above the centre.
				cx += (int) (radius * Math.cos(Math.toRadians(a)));
				cy -= (int) (radius * Math.sin(Math.toRadians(a)));
				a += step;
			}
			child.layout(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// Converts to centre-relative coordinates with y pointing up, matching onLayout's angles.
		float x = e.getX() - getWidth() / 2f, y = getHeight() / 2f - e.getY();
		if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
			for (int i = 0; i < quadrantTouched.length; i++) quadrantTouched[i] = false;
			lastTouchAngle = (float) Math.toDegrees(Math.atan2(y, x));
		} else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && rotating) {
			float now = (float) Math.toDegrees(Math.atan2(y, x));
			// When a drag crosses the negative x axis, atan2 jumps from -178 to 178 and the delta
			// is +356 instead of -4. The two results differ by 360, so the items land in the same
			// place.
			rotateBy(this, now - lastTouchAngle);
			lastTouchAngle = now;
		}
		quadrantTouched[quadrantOf(x, y)] = true;
		detector.onTouchEvent(e);
		// Always consumes the event, so the rest of the gesture keeps arriving here.
		return true;
	}

	/** Index of the item child under (x, y), or -1. */
	public static int childIndexAt(CircleLayout c, float x, float y) {
		// x and y are in this layout's coordinates and are checked against child bounds. The first
		// item in child order wins, and the centre child is never returned.
		for (int i = 0; i < c.getChildCount(); i++) {
			View v = c.getChildAt(i);
			if (v instanceof CircleImageView && x >= v.getLeft() && x <= v.getRight() && y >= v.getTop() && y <= v.getBottom()) {
				return i;
			}
		}
		return -1;
	}

	public static void setTappedIndex(CircleLayout c, int index) { c.tappedIndex = index; }
	public static int getTappedIndex(CircleLayout c) { return c.tappedIndex; }
	public static void setTappedView(CircleLayout c, View v) { c.tappedView = v; }
	public static View getTappedView(CircleLayout c) { return c.tappedView; }
	public static int getItemSize(CircleLayout c) { return c.itemSize(); }
	public static OnCenterClickListener getCenterClickListener(CircleLayout c) { return c.centerClickListener; }
	public static int getSelectedIndex(CircleLayout c) { return c.selected; }
	public static boolean isRotateToCenter(CircleLayout c) { return c.rotateToCenter; }
	public static OnCircleItemSelectListener getSelectListener(CircleLayout c) { return c.selectListener; }
	public static OnCircleItemClickListener getClickListener(CircleLayout c) { return c.clickListener; }
	public static ImageView getCentreImage(CircleLayout c) { return c.centre(); }
	public static boolean isRotating(CircleLayout c) { return c.rotating; }
	public static boolean[] getQuadrantTouched(CircleLayout c) { return c.quadrantTouched; }
	public static float getAngle(CircleLayout c) { return c.angle; }
	public static float getFirstChildPosition(CircleLayout c) { return c.firstChildPosition; }

	/** Quadrant 1 to 4 of a point relative to the centre, y growing upward. */
	public static int quadrantOf(float x, float y) {
		if (x >= 0) {
			return y >= 0 ? 1 : 4;
		}
		return y >= 0 ? 2 : 3;
	}

	/** Turns all items by degrees. */
	public static void rotateBy(CircleLayout c, float degrees) {
		// Java's % keeps the sign, so angle stays between -360 and 360 and may be negative; cos
		// and sin treat -270 and 90 alike.
		c.angle = (c.angle + degrees) % 360;
		c.requestLayout();
	}

	/**
	 * Makes view the selected item; with rotateToCenter it is turned to the first child's
	 * position. When fromSpin, the listeners are told, since no tap did it.
	 */
	public static void selectChild(CircleLayout c, CircleImageView view, boolean fromSpin) {
		int index = c.indexOfChild(view);
		if (index < 0) {
			return;
		}
		// slot counts the item children before view, which gives its position among items, the
		// same one onLayout uses to place it.
		int slot = 0;
		for (int i = 0; i < index; i++) {
			if (c.getChildAt(i) instanceof CircleImageView) slot++;
		}
		c.selected = index;
		if (c.rotateToCenter) {
			// Sets angle so that slot lands on firstChildPosition. With home 90 and 6 items, slot
			// 2 needs angle 90 - 120 = -30, and onLayout then places it at -30 + 2*60 = 90.
			rotateBy(c, c.firstChildPosition - slot * 360f / Math.max(1, c.getChildCount() - 1) - c.angle);
		}
		if (fromSpin && c.selectListener != null) {
			c.selectListener.onItemSelected(view, index, view.getId(), view.getName());
		}
		// Without fromSpin, only selected and the rotation change here.
		if (fromSpin && c.centre() != null) {
			c.centre().setImageDrawable(view.getDrawable());
		}
	}
}
