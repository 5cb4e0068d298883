/*
 * Shows the advanced help page, whose single underlined link button starts MainActivity when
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

public class HelpAdvance extends Activity implements OnClickListener {
    private Button learnButton;

    @Override
    public void onClick(View v) {
        Intent intent;
        // No intent flags are set, so the launch mode declared for MainActivity decides whether an
        // existing instance is reused.
        intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.help_advance);
        // The button is looked up only after setContentView, since help_advance_learn1 lives in
        // that layout.
        learnButton = (Button) this.findViewById(R.id.help_advance_learn1);
        learnButton.setOnClickListener(this);
        // The underline flag is added to the paint's flags, so anti-aliasing and the rest stay.
        learnButton.getPaint().setFlags(learnButton.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);

    }
}
