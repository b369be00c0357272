/*
 * Leaves the repeat and start callbacks empty, so subclasses implement only onAnimationEnd from
 * Animation.AnimationListener.
 */
package com.elvavan.cnmeach.bl;

import android.view.animation.Animation;

public abstract class AnimationEndListener implements Animation.AnimationListener{

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}

}
