/*
 * Coffee scene at index 2 that passes its image, title and index to CoffeeScene. It also overrides
 * the matching getters to return its own static fields, which hold the same values it passed up.
 * Icon, description and type "1" come from CoffeeScene.
 */
package com.elvavan.cnmeach.scene;

import com.elvavan.cnmeach.R;

public class PettyCoffeeScene extends CoffeeScene {
	private static int imageResId = R.drawable.scene_petty_coffee_image;
	private static int selectedImageResId = 0;
	
	private static int titleResId = R.string.scene_petty_coffee;
	private static int backgroundResId = R.string.scene_coffee_description;
	private static int iconResId = R.drawable.scene_petty_coffee_icon;
	
	private static int index = 2;
	
	public PettyCoffeeScene(){
		super(imageResId, selectedImageResId, titleResId, index);
	}
	
	@Override
	public int getImageResId(){
		return imageResId;
	}
	
	@Override
	public int getSelectedImageResId(){
		return selectedImageResId;
	}
	
	@Override
	public int getTitleResId(){
		return titleResId;
	}
	
	@Override
	public int getIndex(){
		return index;
	}
}
