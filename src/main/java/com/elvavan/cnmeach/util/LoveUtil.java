/*
 * Makes a container view visible and starts one heart in-out animation, loaded from resources, on
 * three heart images at once.
 */
package com.elvavan.cnmeach.util;

import com.elvavan.cnmeach.R;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

public class LoveUtil {
	public static void playLoveAnimation(Context context, View loveAnimationView, ImageView heart1, ImageView heart2, ImageView heart3){
		setVisible(loveAnimationView);
		// The three views share a single Animation instance; the heart views must not be null.
		Animation inOutAnimation = AnimationUtils.loadAnimation(context, R.anim.heart_in_out);
		heart1.startAnimation(inOutAnimation);
		heart2.startAnimation(inOutAnimation);
		heart3.startAnimation(inOutAnimation);

	}
	private static void setVisible(View v){
		// Only the container is checked for null.
		if(v!=null){
			v.setVisibility(View.VISIBLE);
		}
	}
	
}
