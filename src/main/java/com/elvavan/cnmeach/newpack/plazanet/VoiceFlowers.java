/*
 * Serializable record of the flowers a Tweet holds: a name, an image reference and a count held as
 * a long, which starts at 0; both strings start null.
 */
package com.elvavan.cnmeach.newpack.plazanet;

import java.io.Serializable;

public class VoiceFlowers implements Serializable {
	private String flowerName;
	private String flowerImage;
	private long flowerNum;
	
	public void setFlowerName(String flowerName) {
		this.flowerName = flowerName;
	}
	
	public String getFlowerName() {
		return flowerName;
	}
	
	public void setFlowerImage(String flowerImage) {
		this.flowerImage = flowerImage;
	}
	
	public String getFlowerImage() {
		return flowerImage;
	}
	
	public void setFlowerNum(long flowerNum) {
		this.flowerNum = flowerNum;
	}
	
	public long getFlowerNum() {
		return flowerNum;
	}
}
