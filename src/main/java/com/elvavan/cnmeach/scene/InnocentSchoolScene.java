/*
 * School scene at index 5 with the innocent school image and title; icon, description and type "2"
 * come from SchoolScene.
 */
package com.elvavan.cnmeach.scene;

import com.elvavan.cnmeach.R;

public class InnocentSchoolScene extends SchoolScene{

	public static int imageResId = R.drawable.scene_innocent_school_image;
	public static int selectedImageResId = 0;
	
	public InnocentSchoolScene(){
		super(imageResId, selectedImageResId, R.string.scene_innocent_school, 5);
	}
}
