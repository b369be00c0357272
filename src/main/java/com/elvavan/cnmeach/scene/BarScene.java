/*
 * Bar scene of type "3". The no-argument constructor uses the warmth bar image and title at index
 * 6. The four-argument constructor lets subclasses supply image, title and index while the bar
 * icon, description and type stay fixed.
 */
package com.elvavan.cnmeach.scene;

import com.elvavan.cnmeach.R;

public class BarScene extends Scene{

	private static int imageResId = R.drawable.scene_warmth_bar_image;
	private static int selectedImageResId = 0;
	private static int iconResId = R.drawable.scene_bar_icon;
	private static int index = 6;
	
	public BarScene(){
		super(imageResId, selectedImageResId, iconResId, R.string.scene_warmth_bar, R.string.scene_bar_description, index, "3");
	}
	
	public BarScene(int imageResId, int selectedImageResId, int titleResId, int index){
		// "3" 为场景类型 酒吧
		super(imageResId, selectedImageResId, iconResId, titleResId, R.string.scene_bar_description, index, "3");
	}
}
