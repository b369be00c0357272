package com.elvavan.cnmeach.scene;

public class SensationBarScene extends BarScene {

	public static int imageResId = 2130839928;
	public static int selectedImageResId = 0;
	
	/**
	 * Index 7, the last slot in SceneManager's arrays.
	 */
	public SensationBarScene(){
		super(imageResId, selectedImageResId, 2131167194, 7);
	}
}
