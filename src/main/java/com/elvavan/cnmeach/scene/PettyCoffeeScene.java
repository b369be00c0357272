package com.elvavan.cnmeach.scene;

public class PettyCoffeeScene extends CoffeeScene {
	private static int imageResId4 = 2130839924;
	private static int selectedImageResId4 = 0;
	
	private static int titleResId = 2131167189;
	private static int backgroundResId = 2131165670;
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
