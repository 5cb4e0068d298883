/*
 * Shows the online help layout with no title bar and opens HelpAdvance when its underlined link
 * button is clicked.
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

/**
 * Online help page. Its one link button moves on to the advanced help page, HelpAdvance.
 */
public class HelpOnline extends Activity implements OnClickListener {

	private Button learnButton;

	@Override
	public void onClick(View v) {
		Intent intent;
		// This activity is not finished, so Back returns here.
		intent = new Intent(this, HelpAdvance.class);
		startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.help_online);
		learnButton = (Button) this.findViewById(R.id.help_online_learn);
		learnButton.setOnClickListener(this);
		// The underline flag is set on the button's paint so that the button reads as a link.
		learnButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
	}
}
