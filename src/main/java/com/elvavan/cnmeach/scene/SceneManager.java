/*
 * Maps scene indexes 0 to 7 to scene objects and resources. The three arrays are parallel and
 * ordered by the index each concrete scene passes: sunshine beach 0, romantic beach 1, petty
 * coffee 2, passion coffee 3, jingjing school 4, innocent school 5, warmth bar 6, sensation bar 7.
 * createScene builds the concrete scene for an index. createSceneByType builds the generic scene
 * for a type string. getDefaultScenes fills the shared sceneList on first use.
 */
package com.elvavan.cnmeach.scene;

import com.elvavan.cnmeach.R;
import java.util.ArrayList;

public class SceneManager {

	/**
	 * One zero per scene index 0 to 7.
	 */
	public static int[] emptyCounts = new int[] {0,0,0,0,0,0,0,0};
	
	public static int[] imageResIds = new int[] {R.drawable.scene_sunshine_beach_image, R.drawable.scene_romantic_beach_image,
		R.drawable.scene_petty_coffee_image, R.drawable.scene_passion_coffee_image, R.drawable.scene_jingjing_school_image, 
		R.drawable.scene_innocent_school_image, R.drawable.scene_warmth_bar_image, R.drawable.scene_sensation_bar_image};
	
	public static int[] iconResIds = new int[] {R.drawable.scene_sunshine_beach_icon, R.drawable.scene_romantic_beach_icon,
		R.drawable.scene_petty_coffee_icon, R.drawable.scene_passion_coffee_icon, R.drawable.scene_jingjing_school_icon,
		R.drawable.scene_innocent_school_icon, R.drawable.scene_warmth_bar_icon, R.drawable.scene_sensation_bar_icon};
	
	public static int[] titleResIds = new int[] {R.string.scene_sunshine_beach, R.string.scene_romantic_beach,
		R.string.scene_petty_coffee, R.string.scene_passion_coffee, R.string.scene_jingjing_school, 
		R.string.scene_innocent_school, R.string.scene_warmth_bar, R.string.scene_sensation_bar};
	
	public static ArrayList sceneList = new ArrayList();
	
	public static int selectedIndex = 0;
	
	public static ArrayList getDefaultScenes(){
		
		// Built only while the list is empty. Later calls return the same shared list, so a change
		// made by one caller is seen by all.
		if(sceneList.size() == 0){
			for (int i = 0; i < titleResIds.length; i++) {
				// Entry i gets the title and icon at position i and i as its index.
				DefaultSecne defaultScene = new DefaultSecne(titleResIds[i],iconResIds[i],i);
				sceneList.add(defaultScene);
			}
		}
		
		return sceneList;
	}
	
	
	
	public static synchronized Scene createScene(int index){
		Scene scene = null;
				
		// Any index outside 0 to 7 returns null.
		switch(index){
		
		case 0:
			scene = new SunshineBeachScene();
			break;
		case 1:
			scene = new RomanticBeachScene();
			break;
		case 2:
			scene = new PettyCoffeeScene();
			break;
		case 3:
			scene = new PassionCoffeeScene();
			break;
		case 4:
			scene = new JingjingSchoolScene();
			break;
		case 5:
			scene = new InnocentSchoolScene();
			break;
		case 6:
			scene = new WarmthBarScene();
			break;
		case 7:
			scene = new SensationBarScene();
			break;
				
		default:
			break;
		}
		
		return scene;
	}
	
	public static synchronized Scene createSceneByType(String sceneType){
		Scene scene = null;
		
		int result = 0;
		
		// A null or non-numeric type throws here and leaves result at 0, so it yields a
		// BeachScene. A number outside 0 to 3 yields null. For example, "2" gives a SchoolScene
		// with the jingjing image at index 4.
		try {
			result = Integer.parseInt(sceneType);
		} catch (Exception e) {
		}
		
		switch(result){
		
		case 0:
			scene = new BeachScene();
			break;
		case 1:
			scene = new CoffeeScene();
			break;
		case 2:
			scene = new SchoolScene();
			break;
		case 3:
			scene = new BarScene();
			break;
				
		default:
			break;
		}
		return scene;
	}
}
