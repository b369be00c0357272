/*
 * Beach scene at index 0 that passes its image, title and index to BeachScene. It also overrides
 * the matching getters to return its own static fields, which hold the same values it passed up.
 * Icon, description and type "0" come from BeachScene.
 */
package com.elvavan.cnmeach.scene;

import com.elvavan.cnmeach.R;

public class SunshineBeachScene extends BeachScene {
	private static int imageResId = R.drawable.scene_sunshine_beach_image;
	private static int selectedImageResId = 0;
	
	private static int titleResId = R.string.scene_sunshine_beach;
	private static int backgroundResId = R.string.scene_beach_description;
	private static int iconResId = R.drawable.scene_sunshine_beach_icon;
	
	private static int index = 0;
	
	public SunshineBeachScene(){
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
