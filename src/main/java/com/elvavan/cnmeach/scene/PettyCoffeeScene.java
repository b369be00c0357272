package com.elvavan.cnmeach.scene;

import com.elvavan.cnmeach.R;

public class PettyCoffeeScene extends CoffeeScene {
	private static int imageResId4 = 2130839924;
	private static int selectedImageResId4 = 0;
	
	private static int titleResId = R.string.scene_petty_coffee;
	private static int backgroundResId = R.string.scene_coffee_description;
	private static int iconResId6 = 2130839916;
	
	private static int index6 = 2;
	
	public PettyCoffeeScene(){
		super(imageResId4, selectedImageResId4, titleResId, index6);
	}
	
	/**
	 * These overrides return this class's statics rather than the values Scene stored. Keep the
	 * statics and the constructor arguments equal.
	 */
	@Override
	public int getImageResId(){
		return imageResId4;
	}
	
	@Override
	public int getSelectedImageResId(){
		return selectedImageResId4;
	}
	
	@Override
	public int getTitleResId(){
		return titleResId;
	}
	
	@Override
	public int getIndex(){
		return index6;
	}
}
