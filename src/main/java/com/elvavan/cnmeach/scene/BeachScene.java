/*
 * Beach scene of type "0", at index 0 by default. The four-argument constructor lets subclasses
 * supply their own image, title and index while the beach icon, description and type stay fixed.
 */
package com.elvavan.cnmeach.scene;

import com.elvavan.cnmeach.R;

public class BeachScene extends Scene {

	public static int imageResId = R.drawable.scene_sunshine_beach_image;
	public static int selectedImageResId = 0;
	public static int iconResId = R.drawable.scene_beach_icon;
	
	private static int index = 0;
		
	public BeachScene(){
		super(imageResId, selectedImageResId, iconResId, R.string.scene_sunshine_beach, R.string.scene_beach_description, index, "0");
	}
	
	public BeachScene(int imageResId, int selectedImageResId, int titleResId, int index){
		// "0" 为场景类型 沙滩
		super(imageResId, selectedImageResId, iconResId, titleResId, R.string.scene_beach_description, index, "0");
	}
}
