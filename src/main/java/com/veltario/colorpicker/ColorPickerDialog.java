package com.veltario.colorpicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;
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
	private float hue;

	private float saturation;

	private float value;

	private int initialColor;

	private int pickedColor = Color.TRANSPARENT;

	private ColorChangeListener pickedListener;

	private ColorListener changeListener;

	Context context;

	public ColorPickerDialog(Context paramContext,
			String paramString, ColorChangeListener colorlistener,
			ColorListener changelistener) {
		// Delegates with black as the initial color and zero hue, saturation and value. The string
		// argument is not used.
		this(paramContext, Color.BLACK, 0.0f, 0.0f, 0.0f, colorlistener,
				changelistener);
	}

	public ColorPickerDialog(Context paramContext, final int _initialColor,
			float h, float s, float b, final ColorChangeListener colorlistner,
			final ColorListener changelistener) {
		super(paramContext, R.style.selectorDialog);
		this.context = paramContext;
		this.pickedListener = colorlistner;
		this.changeListener = changelistener;
		this.initialColor = _initialColor;
		this.hue = h;
		this.saturation = s;
		this.value = b;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		String s = null;
		super.onCreate(savedInstanceState);
		// Feature 1 is Window.FEATURE_NO_TITLE. It must be requested before setContentView, or the
		// framework throws.
		requestWindowFeature(1);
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

		// The picker is 82% of the display height, and its width is 66% of that. For a display
		// 1920 high: h = 1574 and w = 1038.
		int j = (int) (1.0f * (getWindow().getWindowManager()
				.getDefaultDisplay().getHeight()));
		int h = (int) (j * 0.82f);
		int w = (int) (0.66f * h);
		setContentView(R.layout.color_dialog);
		ColorPickerView colorPickerView = new ColorPickerView(this, context, h,
				w);

		LinearLayout sv0 = (LinearLayout) findViewById(R.id.colorDialog);
		ViewGroup.LayoutParams l = sv0.getLayoutParams();
		// The container is 4% taller and 2% wider than the picker, leaving a margin. For h = 1574
		// and w = 1038 that is 1636 by 1058.
		l.height = (int) (h * 1.04f);
		l.width = (int) (w * 1.02f);
		sv0.setLayoutParams(l);

		// The picker is layered over the inflated layout at its own wrap_content (-2) size.
		addContentView(colorPickerView, new FrameLayout.LayoutParams(-2, -2));
	}

	public static int getInitialColor(ColorPickerDialog dialog) {
		return dialog.initialColor;
	}

	public static float getHue(ColorPickerDialog dialog) {
		return dialog.hue;
	}

	public static void setHue(ColorPickerDialog dialog, float value) {
		dialog.hue = value;
	}

	public static float getSaturation(ColorPickerDialog dialog) {
		return dialog.saturation;
	}

	public static void setSaturation(ColorPickerDialog dialog, float value) {
		dialog.saturation = value;
	}

	public static float getValue(ColorPickerDialog dialog) {
		return dialog.value;
	}

	public static ColorChangeListener getPickedListener(ColorPickerDialog dialog) {
		return dialog.pickedListener;
	}

	public static int getPickedColor(ColorPickerDialog dialog) {
		return dialog.pickedColor;
	}

	public static void setPickedColor(ColorPickerDialog dialog, int value) {
		dialog.pickedColor = value;
	}

	public static ColorListener getChangeListener(ColorPickerDialog dialog) {
		return dialog.changeListener;
	}
}
