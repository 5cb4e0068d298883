/*
 * A vertical LinearLayout whose first child, once setTouchableIds has run, switches the second
 * child between visible and gone on each click. setTouchableIds must run after the children exist,
 * since it looks them up and needs child 0.
 */
package com.veltario.smartLight.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A drawer laid out top to bottom: the first child is the handle, the second the content. A tap
 * on the handle opens or closes the content; the views named in setTouchableIds take their own
 * taps instead.
 */
public class mySlidingDrawer extends LinearLayout implements View.OnClickListener {

	public mySlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setTouchableIds(int[] ids) {
		for (int id : ids) {
			View v = findViewById(id);
			if (v != null) {
				// A clickable view takes a tap itself, so the tap does not count as a click on the
				// handle.
				v.setClickable(true);
			}
		}
		getChildAt(0).setOnClickListener(this);
	}

	@Override
	public void onClick(View handle) {
		View content = getChildAt(1);
		if (content != null) {
			// GONE also frees the content's space in the layout.
			content.setVisibility(content.getVisibility() == VISIBLE ? GONE : VISIBLE);
		}
	}
}
