/*
 * Shows the configuration help page, whose single underlined link button starts HelpLocal when
 * clicked.
 */
package com.veltario.wifiLightMusic;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;

public class HelpConfig extends Activity implements OnClickListener {

	private Button learnButton;

	@Override
	public void onClick(View v) {
		Intent intent;
		intent = new Intent(this, HelpLocal.class);
		startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.help_config);
		learnButton = (Button) this.findViewById(R.id.help_config_learn3);
		learnButton.setOnClickListener(this);
		// setFlags replaces the paint's whole flag set with only the underline flag, so any flags
		// set before, such as anti-aliasing, are cleared.
		learnButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

	}
}
