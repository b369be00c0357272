package com.elvavan.cnmeach.scene;

import com.elvavan.cnmeach.R;

public class RomanticBeachScene extends BeachScene {
	private static int imageResId5 = 2130839923;
	private static int selectedImageResId5 = 0;
	
	private static int titleResId = R.string.scene_romantic_beach;
	private static int backgroundResId = R.string.scene_beach_description;
	private static int iconResId7 = 2130839915;
	
	private static int index7 = 1;
	
	public RomanticBeachScene(){
		super(imageResId5, selectedImageResId5, titleResId, index7);
	}
	
	/**
	 * These overrides return this class's statics rather than the values Scene stored. Change a
	 * static and its constructor argument together.
	 */
	@Override
	public int getImageResId(){
		return imageResId5;
	}
	
	@Override
	public int getSelectedImageResId(){
		return selectedImageResId5;
	}
	
	@Override
	public int getTitleResId(){
		return titleResId;
	}
	
	@Override
	public int getIndex(){
		return index7;
	}
}
