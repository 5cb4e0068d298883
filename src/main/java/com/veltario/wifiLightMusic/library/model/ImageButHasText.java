/*
 * Compound control: an image button with a text label, inflated from the but_txt layout into this
 * LinearLayout by the two-argument constructor. Background, click listener and enabled state are
 * forwarded to the inner button, and the label takes text and colour. Built with the one-argument
 * constructor, nothing is inflated, both children stay null and every forwarding method does
 * nothing except setEnabled's own super call.
 */
package com.veltario.wifiLightMusic.library.model;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltario.wifiLightMusic.R;

public class ImageButHasText extends LinearLayout {

    private ImageButton imageButton;
    private TextView textView;

    public ImageButHasText(Context context) {
        super(context);
    }

    public ImageButHasText(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater)context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as root attaches the inflated children directly to this layout.
        View view = inflater.inflate(R.layout.but_txt, this);

        imageButton = (ImageButton) view.findViewById(R.id.img);
        textView = (TextView) view.findViewById(R.id.txt);
    }

    public ImageButton getImageButton() {
        return imageButton;
    }

    @Override
    public void setBackgroundResource(int resid) {
        if (imageButton != null) {
            imageButton.setBackgroundResource(resid);
        }
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        if (imageButton != null) {
            imageButton.setOnClickListener(l);
        }
    }

    public void setText(int resid) {
        if (textView != null) {
            textView.setText(resid);
        }
    }

    public void setTextColor(int color){
        if(textView != null){
            textView.setTextColor(color);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (imageButton != null) {
            imageButton.setEnabled(enabled);
        }
        super.setEnabled(enabled);
    }
}
