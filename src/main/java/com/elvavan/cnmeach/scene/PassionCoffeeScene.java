/*
 * Coffee scene at index 3 that passes the passion image and title up through CoffeeScene's
 * four-argument constructor. The icon, description and type "1" come from CoffeeScene.
 */
package com.elvavan.cnmeach.scene;

import com.elvavan.cnmeach.R;

public class PassionCoffeeScene extends CoffeeScene{

	private static int imageResId = R.drawable.scene_passion_coffee_image;
	private static int selectedImageResId = 0;
	
	private static int titleResId = R.string.scene_passion_coffee;
	private static int backgroundResId = R.string.scene_coffee_description;
	private static int iconResId = R.drawable.scene_passion_coffee_icon;
	
	private static int index = 3;
	
	public PassionCoffeeScene(){
		super(imageResId, selectedImageResId, titleResId, index);
	}
}
