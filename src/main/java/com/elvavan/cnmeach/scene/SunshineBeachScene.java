package com.elvavan.cnmeach.scene;

import com.elvavan.cnmeach.R;

public class SunshineBeachScene extends BeachScene {
	private static int imageResId6 = 2130839922;
	private static int selectedImageResId6 = 0;
	
	private static int titleResId = R.string.scene_sunshine_beach;
	private static int backgroundResId = R.string.scene_beach_description;
	private static int iconResId8 = 2130839914;
	
	private static int index8 = 0;
	
	/**
	 * Index 0, with the same image and title as the default BeachScene. The getters below return
	 * this class's statics.
	 */
	public SunshineBeachScene(){
		super(imageResId6, selectedImageResId6, titleResId, index8);
	}
	
	@Override
	public int getImageResId(){
		return imageResId6;
	}
	
	@Override
	public int getSelectedImageResId(){
		return selectedImageResId6;
	}
	
	@Override
	public int getTitleResId(){
		return titleResId;
	}
	
	@Override
	public int getIndex(){
		return index8;
	}
}
