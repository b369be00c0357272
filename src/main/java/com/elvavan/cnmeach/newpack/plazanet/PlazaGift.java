/*
 * Serializable record of one plaza gift, held entirely as strings: id, name, gold, points, exp and
 * glamour values, an image file id and two extra fields. Every field except id starts as an empty
 * string; id starts null until setId runs.
 */
package com.elvavan.cnmeach.newpack.plazanet;

import com.elvavan.cnmeach.util.StringUtil;

import java.io.Serializable;

public class PlazaGift implements Serializable {

	private String id;
	private String name = "";
	private String gold = "";
	private String points = "";
	private String exp = "";
	private String glamour = "";
	private String fileId = "";
	private String extraText = "";
	private String extraInfo = "";
	
	/**
	 * Negates StringUtil.isEmpty on id; check this before using getId, which returns id as stored.
	 */
	public boolean hasId(){
		return !StringUtil.isEmpty(id);
	}
	
	public String getId() {
		return id;		
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getGold() {
		return gold;
	}

	public void setGold(String gold) {
		this.gold = gold;
	}
	
	public String getPoints() {
		return points;
	}

	public void setPoints(String points) {
		this.points = points;
	}

	public void setExp(String exp){
		this.exp = exp;
	}

	public void setGlamour(String glamour){
		this.glamour = glamour;
	}
	
	public String getFileId() {
		return fileId;
	}

	public void setFileId(String fileId) {
		this.fileId = fileId;
	}

	/**
	 * Prints id through fileId, with fileId labelled fileid; exp and glamour appear here, while
	 * extraText and extraInfo do not.
	 */
	@Override
	public String toString() {
		return "PlazaGift [id=" + id + ", name=" + name + ", gold=" + gold
				+ ", points=" + points + ", exp=" + exp + ", glamour="
				+ glamour + ", fileid=" + fileId + "]";
	}

	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;		
	}

	public String getExtraInfo() {
		return extraInfo;
	}

	public void setExtraText(String extraText) {
		this.extraText = extraText;
	}
	
	public String getExtraText(){
		return this.extraText;
	}
}
