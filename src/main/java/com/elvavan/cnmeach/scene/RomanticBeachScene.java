package com.elvavan.cnmeach.scene;

public class RomanticBeachScene extends BeachScene {
	private static int imageResId5 = 2130839923;
	private static int selectedImageResId5 = 0;
	
	private static int titleResId = 2131167188;
	private static int backgroundResId = 2131165669;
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
