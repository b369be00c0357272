/*
 * School scene of type "2". The no-argument constructor uses the jingjing school image and title
 * at index 4. The four-argument constructor keeps the school icon, description and type while
 * subclasses supply image, title and index.
 */
package com.elvavan.cnmeach.scene;

import com.elvavan.cnmeach.R;

public class SchoolScene extends Scene{

	public static int imageResId = R.drawable.scene_jingjing_school_image;
	public static int selectedImageResId = 0;
	public static int iconResId = R.drawable.scene_school_icon;
	
	public SchoolScene(){
		super(imageResId, selectedImageResId, iconResId, R.string.scene_jingjing_school, R.string.scene_school_description, 4, "2");
	}
	
	public SchoolScene(int imageResId, int selectedImageResId, int titleResId, int index){
		// "2" 为场景类型 学校
		super(imageResId, selectedImageResId, iconResId, titleResId, R.string.scene_school_description, index, "2");
	}
}
