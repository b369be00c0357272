/*
 * School scene at index 4 with the jingjing school image and title; icon, description and type "2"
 * come from SchoolScene.
 */
package com.elvavan.cnmeach.scene;

import com.elvavan.cnmeach.R;

public class JingjingSchoolScene extends SchoolScene{

	public static int imageResId = R.drawable.scene_jingjing_school_image;
	public static int selectedImageResId = 0;
	
	public JingjingSchoolScene(){
		super(imageResId, selectedImageResId, R.string.scene_jingjing_school, 4);
	}
	
}
