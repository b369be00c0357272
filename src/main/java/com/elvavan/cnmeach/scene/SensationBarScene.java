/*
 * Bar scene at index 7 with the sensation bar image and title; icon, description and type "3" come
 * from BarScene.
 */
package com.elvavan.cnmeach.scene;

import com.elvavan.cnmeach.R;

public class SensationBarScene extends BarScene {

	public static int imageResId = R.drawable.scene_sensation_bar_image;
	public static int selectedImageResId = 0;
	
	public SensationBarScene(){
		super(imageResId, selectedImageResId, R.string.scene_sensation_bar, 7);
	}
}
