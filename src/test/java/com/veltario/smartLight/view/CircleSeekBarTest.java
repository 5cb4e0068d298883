/*
 * Drives the ring widget through real touch dispatch on a fixed 400 by 400 layout and checks two
 * things. First, getValue still reports the outer ring after the warm ring is dragged, and again
 * after view state is saved and restored. Second, the drawn thumb positions stay the same after a
 * second measure and layout. Both tests use the same tapOuterThenDragWarm gesture, and thumbs
 * reads the positions back from the canvas shadow rather than from the widget.
 */
package com.veltario.smartLight.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Parcelable;
import android.os.SystemClock;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import com.veltario.wifiLightMusic.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;

/** The light dialog's ring on a 400 by 400 square: outer ring past 154 from the centre, warm ring under 128. */
@RunWith(RobolectricTestRunner.class)
public class CircleSeekBarTest {
	private circleSeekBar bar;

	@Before
	public void setUp() {
		bar = new circleSeekBar(RuntimeEnvironment.getApplication(), R.drawable.wheelbg, 50, 50);
		// Laying out here makes every touch coordinate below relative to a 400-pixel square whose
		// centre is (200, 200).
		layout();
	}

	private void layout() {
		// requestLayout forces measure to run onMeasure again even though the specs are the same
		// as the last call.
		bar.requestLayout();
		bar.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
		bar.layout(0, 0, 400, 400);
	}

	private void touch(int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		// Down time and event time are both the current uptime for every event; the final 0 is the
		// meta state.
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	/** Taps the right end of the outer ring (progress 86), then drags the warm ring at the bottom. */
	private void tapOuterThenDragWarm() {
		// (370, 200) is 170 right of centre, past the 154 boundary, so the tap lands on the outer
		// ring at the point the comment above gives as 86.
		touch(MotionEvent.ACTION_DOWN, 370, 200);
		touch(MotionEvent.ACTION_UP, 370, 200);
		// (200, 300) is 100 below centre, inside 128, so this grabs the warm ring; the move to
		// (180, 300) stays inside at about 102 from centre.
		touch(MotionEvent.ACTION_DOWN, 200, 300);
		touch(MotionEvent.ACTION_MOVE, 180, 300);
		touch(MotionEvent.ACTION_UP, 180, 300);
	}

	/** Centres of the outer and the warm thumb as drawn. */
	private float[] thumbs() {
		Canvas canvas = new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888));
		bar.draw(canvas);
		// Circles 1 and 2 are taken as the outer and warm thumbs, so this depends on the order in
		// which the widget draws its circles.
		ShadowLegacyCanvas drawn = Shadow.extract(canvas);
		return new float[] {drawn.getDrawnCircle(1).centerX, drawn.getDrawnCircle(1).centerY,
				drawn.getDrawnCircle(2).centerX, drawn.getDrawnCircle(2).centerY};
	}

	@Test
	public void valueIsTheOuterRingsAfterWarmDragAndRestore() {
		tapOuterThenDragWarm();
		assertEquals(86, bar.getValue());
		SparseArray<Parcelable> state = new SparseArray<>();
		// saveHierarchyState only stores views that have an id, so without setId the restore would
		// have nothing to apply.
		bar.setId(1);
		bar.saveHierarchyState(state);
		bar.restoreHierarchyState(state);
		assertEquals(86, bar.getValue());
	}

	@Test
	public void thumbsStayWhereDrawnWhenLaidOutAgain() {
		tapOuterThenDragWarm();
		float[] before = thumbs();
		layout();
		assertArrayEquals(before, thumbs(), 0.01f);
	}
}
