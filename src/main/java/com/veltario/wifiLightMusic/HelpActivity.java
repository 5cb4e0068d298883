/*
 * Shows the help menu and opens one help screen per button. onCreate finds the four buttons in the
 * help layout and makes this activity their click listener, and onClick chooses the screen to
 * start from the clicked view's id. A view id other than the four falls through to the default
 * branch and starts nothing.
 */
package com.veltario.wifiLightMusic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;

public class HelpActivity extends Activity implements OnClickListener {

	private Button configButton;
	private Button localButton;
	private Button onlineButton;
	private Button advanceButton;
	
	@Override
	public void onClick(View v) {
		  Intent intent;
		switch (v.getId()) {
		case R.id.help_btn_config:
            intent = new Intent(this, HelpConfig.class);
            startActivity(intent);
			break;
		case R.id.help_btn_local:
            intent = new Intent(this, HelpLocal.class);
            startActivity(intent);
			break;
		case R.id.help_btn_online:
            intent = new Intent(this, HelpOnline.class);
            startActivity(intent);
			break;
		case R.id.help_btn_advance:
            intent = new Intent(this, HelpAdvance.class);
            startActivity(intent);
			break;
		default:
			break;
		}
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // This call comes after requestWindowFeature, because window features must be requested
        // before the content is set. The findViewById calls below need this layout to be in place.
        this.setContentView(R.layout.help);
        configButton = (Button) this.findViewById(R.id.help_btn_config);
        configButton.setOnClickListener(this);
        localButton = (Button) this.findViewById(R.id.help_btn_local);
        localButton.setOnClickListener(this);
        onlineButton = (Button) this.findViewById(R.id.help_btn_online);
        onlineButton.setOnClickListener(this);
        advanceButton = (Button) this.findViewById(R.id.help_btn_advance);
        advanceButton.setOnClickListener(this);
    }
}
