/*
 * Shows the local help layout with no title bar and opens HelpOnline when its underlined link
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
 * Local help page. Its one link button moves on to the online help page, HelpOnline.
 */
public class HelpLocal extends Activity implements OnClickListener {

	private Button learnButton;

	@Override
	public void onClick(View v) {
		Intent intent;
		// This activity is not finished, so Back returns here.
		intent = new Intent(this, HelpOnline.class);
		startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.help_local);
		learnButton = (Button) this.findViewById(R.id.help_local_learn);
		learnButton.setOnClickListener(this);
		// The underline flag is set on the button's paint so that the button reads as a link.
		learnButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
	}
}
