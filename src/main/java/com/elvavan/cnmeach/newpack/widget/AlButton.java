/*
 * Wraps a Button together with a click listener held in a public field. Its setters pass text,
 * background and text color through to the button.
 */
package com.elvavan.cnmeach.newpack.widget;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.Button;

import com.elvavan.cnmeach.newpack.listener.AlOnClickListener;

public class AlButton{
	public Button button;
	public AlOnClickListener clickListener;
	private boolean enabled = true;

	public AlButton(Button button,AlOnClickListener clickListener) {
		this.button = button;
		this.clickListener = clickListener;
	}
	
	public void setButtonText(String name){
		button.setText(name);
	}
	
	public void setButtonBackground(Drawable drw){
		button.setBackgroundDrawable(drw);
	}
	
	public void setButtonTextColor(String colorStr){
		// A null or empty color string leaves the color unchanged. Color.parseColor throws
		// IllegalArgumentException on text it cannot parse.
		if(!TextUtils.isEmpty(colorStr)){
			button.setTextColor(Color.parseColor(colorStr));
		}
	}
}
