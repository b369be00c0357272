/*
 * Coffee scene of type "1", at index 2 by default. The four-argument constructor lets subclasses
 * supply their own image, title and index while the coffee icon, description and type stay fixed.
 */
package com.elvavan.cnmeach.scene;

import com.elvavan.cnmeach.R;

public class CoffeeScene extends Scene {

	public static int imageResId = R.drawable.scene_petty_coffee_image;
	public static int selectedImageResId = 0;
	public static int iconResId = R.drawable.scene_coffee_icon;
	
	private static int index = 2;
	
	public CoffeeScene(){
		super(imageResId, selectedImageResId, iconResId, R.string.scene_petty_coffee, R.string.scene_coffee_description, index, "1");
	}
	
	public CoffeeScene(int imageResId, int selectedImageResId, int titleResId, int index){
		// "1" 为场景类型 咖啡馆
		super(imageResId, selectedImageResId, iconResId, titleResId, R.string.scene_coffee_description, index, "1");
	}
}
