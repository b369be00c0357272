/*
 * Holds one dating scene's resource ids, index and type string, plus an optional DatingScene
 * attached after construction. Subclasses fix the values through the seven-argument constructor,
 * and the getters return them unchanged. getBackgroundRes returns the image id, not
 * backgroundResId.
 */
package com.elvavan.cnmeach.scene;

import net.dalrira.DatingScene;

public class Scene {

	private DatingScene datingScene;
	
	private int imageResId = 0;
	private int selectedImageResId = 0;
	private int extraResId = 0;
	private int iconResId = 0;
	private int titleResId = 0;
	private int backgroundResId = 0;
	private String description = "";
	private int flag = 0;
	private int index = 0;
	/**
	 * "0" beach, "1" coffee, "2" school, "3" bar, as the subclasses pass it and
	 * SceneManager.createSceneByType parses it.
	 */
	private String sceneType;

	public Scene(int imageResId, int selectedImageResId, int iconResId,
			int titleResId, int backgroundResId, int index, String sceneType) {
		this.imageResId = imageResId;
		this.selectedImageResId = selectedImageResId;
		this.iconResId = iconResId;
		this.titleResId = titleResId;
		this.backgroundResId = backgroundResId;
		this.index = index;
		this.sceneType = sceneType;
	}

	public DatingScene getDatingScene() {
		return datingScene;
	}

	public void setDatingScene(DatingScene datingScene) {
		this.datingScene = datingScene;
	}

	public int getIndex() {
		return index;
	}
	
	public int getTitleResId(){
		return titleResId;
	}
	
	/**
	 * Subclasses pass a string resource here (their scene description), not a drawable.
	 */
	public int getBackgroundResId(){
		return backgroundResId;
	}
	
	public int getImageResId(){
		return imageResId;
	}

	public void setDescription(String description){
		this.description = description;
	}
	
	public String getSceneType(){
		return sceneType;
	}
	
	public int getSelectedImageResId(){
		return selectedImageResId;
	}

	/** The scene's picture, which the chat shows behind its messages. */
	public int getBackgroundRes() {
		return imageResId;
	}

	/** The scene's music; 0 when it has none. */
	public int getMusicRes() {
		return extraResId;
	}
	
}
