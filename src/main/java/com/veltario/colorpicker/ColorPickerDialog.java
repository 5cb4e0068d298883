/*
 * Shows a color picker as a title-less dialog and holds the picker's state: the starting color, a
 * marker position, a value, a move counter and two listeners. The constructors only store this
 * state. onCreate sizes the dialog from the display height, inflates the layout, resizes its
 * container and layers a ColorPickerView over it. The view is handed the dialog itself. The static
 * accessors let other code read the color, value, move count and both listeners, and read and
 * write the marker coordinates and the move count.
 */
package com.veltario.colorpicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.veltario.wifiLightMusic.R;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ColorChangeListener;
import unnamed.ColorListener;
import unnamed.ColorPickerView;
import unnamed.AppState;
import unnamed.DebugLog;

public class ColorPickerDialog extends Dialog {
	private final boolean autoDismiss = true;
	private final String logTag = "ColorPicker";
	private float markerX;

	private float markerY;

	private float value;

	private int initialColor;

	/**
	 * Starts at zero; setMoveCount is the only way to change it.
	 */
	private int moveCount = 0;

	private ColorChangeListener pickedListener;

	private ColorListener changeListener;

	Context context;

	public ColorPickerDialog(Context context,
			String unused, ColorChangeListener pickedListener,
			ColorListener changeListener) {
		// Delegates with black as the initial color and a zero marker position and value. The
		// string argument is not used.
		this(context, Color.BLACK, 0.0f, 0.0f, 0.0f, pickedListener,
				changeListener);
	}

	/**
	 * Only stores its arguments; the layout and the picker view are built later, in onCreate.
	 */
	public ColorPickerDialog(Context context, final int initialColor,
			float x, float y, float value, final ColorChangeListener pickedListener,
			final ColorListener changeListener) {
		super(context, R.style.selectorDialog);
		this.context = context;
		this.pickedListener = pickedListener;
		this.changeListener = changeListener;
		this.initialColor = initialColor;
		this.markerX = x;
		this.markerY = y;
		this.value = value;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		String s = null;
		super.onCreate(savedInstanceState);
		// It must be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (AppState.isDebugMode) {
			// Debug hook; case 1 is never taken.
			switch (0) {
			case 1: {
				String s1 = null;
				try {
					JSONObject object = new JSONObject();
					s1 = object.getString("date");
					s = object.getString("second");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				DebugLog.logEvent(s1, s);
				break;
			}
			default:
				break;
			}
		}

		// Both sizes follow from the display height. For 1920 pixels, h = (int)(1920 * 0.82) =
		// 1574 and w = (int)(0.66 * 1574) = 1038, so the width is about two thirds of the height.
		int displayHeight = (int) (1.0f * (getWindow().getWindowManager()
				.getDefaultDisplay().getHeight()));
		int h = (int) (displayHeight * 0.82f);
		int w = (int) (0.66f * h);
		setContentView(R.layout.color_dialog);
		// The view receives the dialog and the context, with the height passed before the width.
		ColorPickerView colorPickerView = new ColorPickerView(this, context, h,
				w);

		// This lookup depends on setContentView having run; before that, findViewById returns null
		// and getLayoutParams would throw.
		LinearLayout container = (LinearLayout) findViewById(R.id.colorDialog);
		ViewGroup.LayoutParams params = container.getLayoutParams();
		// The container is made slightly larger than the picker: with h = 1574 and w = 1038 it
		// becomes 1636 high and 1058 wide.
		params.height = (int) (h * 1.04f);
		params.width = (int) (w * 1.02f);
		container.setLayoutParams(params);

		// The picker is layered over the inflated layout at its own wrap_content size.
		addContentView(colorPickerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public static int getInitialColor(ColorPickerDialog dialog) {
		return dialog.initialColor;
	}

	public static float getMarkerX(ColorPickerDialog dialog) {
		return dialog.markerX;
	}

	public static void setMarkerX(ColorPickerDialog dialog, float value) {
		dialog.markerX = value;
	}

	public static float getMarkerY(ColorPickerDialog dialog) {
		return dialog.markerY;
	}

	public static void setMarkerY(ColorPickerDialog dialog, float value) {
		dialog.markerY = value;
	}

	public static float getValue(ColorPickerDialog dialog) {
		return dialog.value;
	}

	public static ColorChangeListener getPickedListener(ColorPickerDialog dialog) {
		return dialog.pickedListener;
	}

	public static int getMoveCount(ColorPickerDialog dialog) {
		return dialog.moveCount;
	}

	public static void setMoveCount(ColorPickerDialog dialog, int value) {
		dialog.moveCount = value;
	}

	public static ColorListener getChangeListener(ColorPickerDialog dialog) {
		return dialog.changeListener;
	}
}
