/*
 * Bar scene at index 6 with the warmth bar image and title; icon, description and type "3" come
 * from BarScene.
 */
package com.elvavan.cnmeach.scene;

import com.elvavan.cnmeach.R;

public class WarmthBarScene extends BarScene {

	public static int imageResId = R.drawable.scene_warmth_bar_image;
	public static int selectedImageResId = 0;
	
	public WarmthBarScene(){
		super(imageResId, selectedImageResId, R.string.scene_warmth_bar, 6);
	}

}
