/*
 * Draws up to visibleItems labels from a WheelAdapter around currentItem, shifted by scrollOffset
 * pixels. The static methods expose state to the gesture listener and scroll handler built with
 * this view. scrollBy moves the offset and changes the item each time it passes a whole item
 * height. notifyScrollStarted and onScrollEnded bracket a scroll for the state listeners, and
 * notifyScrollFinished runs the Scroller over the leftover offset. flinging marks any scroll in
 * progress, not only a fling.
 */
package com.veltario.smartLight.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

import unnamed.OnWheelScrollListener;
import unnamed.OnWheelStateListener;
import unnamed.WheelGestureListener;
import unnamed.WheelScrollHandler;

/**
 * A vertical picker wheel. Drags and flings scroll the items; when the scroll stops, the wheel
 * settles on the nearest item.
 */
public class WheelView extends View {

	public interface WheelAdapter {
		int getItemsCount();

		String getItem(int index);
	}

	/**
	 * When cyclic, indices wrap past both ends; otherwise scrolling stops at the first and last
	 * item.
	 */
	public boolean cyclic = false;
	private WheelAdapter adapter;
	private int currentItem = 0;
	private int scrollOffset = 0;
	/**
	 * notifyScrollFinished resets this to 0 when it starts a new Scroller run at position 0.
	 */
	private int lastScrollY;
	private boolean flinging;
	private int visibleItems = 5;
	private final Scroller scroller;
	private final Handler scrollHandler = new WheelScrollHandler(this);
	private final GestureDetector detector;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final List<OnWheelScrollListener> scrollListeners = new ArrayList<OnWheelScrollListener>();
	private final List<OnWheelStateListener> stateListeners = new ArrayList<OnWheelStateListener>();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		detector = new GestureDetector(context, new WheelGestureListener(this));
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setAdapter(WheelAdapter a) {
		adapter = a;
		invalidate();
	}

	public void addScrollListener(OnWheelScrollListener l) {
		scrollListeners.add(l);
	}

	public void addStateListener(OnWheelStateListener l) {
		stateListeners.add(l);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public static boolean isFlinging(WheelView w) { return w.flinging; }
	public static Scroller getScroller(WheelView w) { return w.scroller; }
	public static void setScrollPosition(WheelView w, int y) { w.lastScrollY = y; }
	public static int getLastScrollY(WheelView w) { return w.lastScrollY; }
	public static int getCurrentItem(WheelView w) { return w.currentItem; }
	public static int getScrollOffset(WheelView w) { return w.scrollOffset; }
	public static WheelAdapter getAdapter(WheelView w) { return w.adapter; }
	public static Handler getScrollHandler(WheelView w) { return w.scrollHandler; }

	public static int getItemHeight(WheelView w) {
		// One fifth of the height by default and never below 1, so scrollBy can divide by it
		// before layout, while the height is still 0.
		return Math.max(1, w.getHeight() / w.visibleItems);
	}

	public static void notifyScrollStarted(WheelView w) {
		if (!w.flinging) {
			w.flinging = true;
			for (OnWheelStateListener l : w.stateListeners) l.onScrollStarted(w);
		}
	}

	public static void sendScrollMessage(WheelView w, int what) {
		// Clearing messages 0 and 1 first leaves at most one scroll message pending.
		removeScrollMessages(w);
		w.scrollHandler.sendEmptyMessage(what);
	}

	public static void removeScrollMessages(WheelView w) {
		w.scrollHandler.removeMessages(0);
		w.scrollHandler.removeMessages(1);
	}

	/** Moves the items by delta pixels, passing to the previous or next item on whole heights. */
	public static void scrollBy(WheelView w, int delta) {
		notifyScrollStarted(w);
		int h = getItemHeight(w);
		int count = w.adapter == null ? 0 : w.adapter.getItemsCount();
		w.scrollOffset += delta;
		// Integer division truncates toward zero. With h 40, an offset of 90 gives 2 steps and
		// leaves 10, and -90 gives -2 and leaves -10. Positive offsets move to earlier items
		// because onDraw shifts the rows down by scrollOffset.
		int steps = w.scrollOffset / h;
		int item = w.currentItem - steps;
		if (w.cyclic && count > 0) {
			// Wraps both ways: with 10 items, index -1 becomes 9.
			item = ((item % count) + count) % count;
		} else if (item < 0 || item >= count) {
			// At an end the item is clamped, and the offset keeps only what is left after reaching
			// that item, limited to half an item. steps is then zeroed because the offset is
			// already corrected. For example, current 0, h 40 and offset 90 give item 0 and offset
			// 20.
			item = Math.max(0, Math.min(count - 1, item));
			steps = w.currentItem - item;
			w.scrollOffset = Math.max(-h / 2, Math.min(h / 2, w.scrollOffset - steps * h));
			steps = 0;
		}
		w.scrollOffset -= steps * h;
		if (item != w.currentItem) {
			int old = w.currentItem;
			w.currentItem = item;
			// Listeners hear only real item changes, with the old and the new index.
			for (OnWheelScrollListener l : w.scrollListeners) l.onScrolled(w, old, item);
		}
		w.invalidate();
	}

	/** Settles on the nearest item, then ends the scroll. */
	public static void notifyScrollFinished(WheelView w) {
		if (w.scrollOffset != 0) {
			w.lastScrollY = 0;
			// Runs the Scroller from 0 to scrollOffset over 300 ms.
			w.scroller.startScroll(0, 0, 0, w.scrollOffset, 300);
			sendScrollMessage(w, 1);
		} else {
			// With no leftover offset, the scroll ends at once.
			w.onScrollEnded();
		}
	}

	public void onScrollEnded() {
		// Only a scroll that notifyScrollStarted began is reported, and only once.
		if (flinging) {
			flinging = false;
			for (OnWheelStateListener l : stateListeners) l.onScrollFinished(this);
		}
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// An UP that the detector did not consume, with no Scroller run active, settles the wheel
		// here; a running fling is left to finish first.
		if (!detector.onTouchEvent(e) && e.getActionMasked() == MotionEvent.ACTION_UP && scroller.isFinished()) {
			notifyScrollFinished(this);
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (adapter == null) {
			return;
		}
		int h = getItemHeight(this);
		paint.setTextSize(h * 0.6f);
		int count = adapter.getItemsCount();
		// With 5 visible items, rows -2 to 2 are drawn. In a 200 px view h is 40, and the rows sit
		// 40 and 80 px above and below the centre.
		for (int i = -visibleItems / 2; i <= visibleItems / 2; i++) {
			int item = currentItem + i;
			if (cyclic && count > 0) item = ((item % count) + count) % count;
			// Rows past either end of a non-cyclic list are left blank.
			if (item < 0 || item >= count) continue;
			// The extra 0.2 × h moves the baseline below the row centre, so text of size 0.6 × h
			// sits about in the middle of its row.
			float y = getHeight() / 2f + i * h + scrollOffset + h * 0.2f;
			// The centre row is opaque and the others are about half transparent.
			paint.setAlpha(i == 0 ? 255 : 120);
			canvas.drawText(adapter.getItem(item), getWidth() / 2f, y, paint);
		}
	}
}
