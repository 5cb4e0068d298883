/*
 * Reads a "name" attribute from XML so that a CircleLayout item can be told apart, for example by
 * the select listener.
 */
package com.veltario.smartLight.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import unnamed.StyleableIds;

/**
 * An item of CircleLayout, with the name given by its "name" attribute.
 */
public class CircleImageView extends ImageView {

	private String name;

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.CircleImageView);
		// getString gives null when the attribute is absent, and the array is recycled at once
		// because TypedArrays are pooled.
		name = a.getString(StyleableIds.CircleImageView_name);
		a.recycle();
	}

	public String getName() {
		return name;
	}
}
