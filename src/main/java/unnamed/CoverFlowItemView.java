/*
 * A vertical, centred LinearLayout whose only child created here is a centred label TextView,
 * reached through getLabel.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A scene tile of the cover flow: its label, with the scene's icon above it.
 */
public class CoverFlowItemView extends LinearLayout {

	private final TextView label;

	public CoverFlowItemView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		label = new TextView(context);
		label.setGravity(Gravity.CENTER);
		addView(label);
	}

	public TextView getLabel() {
		return label;
	}
}
