/*
 * Serializable bag of string attributes for a dating profile: identity, age and looks, location,
 * photo, and paired self and partner preferences. Every field has a setter, but only userId
 * through photoUrl (without income) have getters. Income, remark, and the body, style, character
 * and taste values can be set but not read through this class. All fields are non-transient, so
 * serializing the object writes every one of them. No serialVersionUID is declared, so the runtime
 * derives one from the class's members, and changing those members changes it.
 */
package com.elvavan.cnmeach.datingmatches.pojo;

import java.io.Serializable;

public class DatingProfile implements Serializable {

	/**
	 * Every field starts as "", so a getter returns null only if a setter was given null. Values
	 * such as age and height stay text and are never checked here.
	 */
	private String userId = "";
	private String nickname = "";
	private String age = "";
	private String height = "";
	private String education = "";
	private String income = "";
	private String occupation = "";
	private String city = "";
	private String province = "";
	private String marriage = "";
	private String photoUrl = "";
	private String remark = "";
	private String partnerHeight = "";
	private String bodyType = "";
	private String partnerBodyType = "";
	private String wareStyle = "";
	private String partnerWareStyle = "";
	private String character = "";
	private String partnerCharacter = "";
	private String taste = "";
	private String partnerTaste = "";
	
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getAge() {
		return age;
	}
	public void setAge(String age) {
		this.age = age;
	}
	public String getHeight() {
		return height;
	}
	public void setHeight(String height) {
		this.height = height;
	}
	public String getEducation() {
		return education;
	}
	public void setEducation(String education) {
		this.education = education;
	}
	public String getOccupation() {
		return occupation;
	}
	public void setOccupation(String occupation) {
		this.occupation = occupation;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getProvince() {
		return province;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public String getMarriage() {
		return marriage;
	}
	public void setMarriage(String marriage) {
		this.marriage = marriage;
	}
	public String getPhotoUrl() {
		return photoUrl;
	}
	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}
	/**
	 * income has a setter but no matching getter in this class.
	 */
	public void setIncome(String income) {
		this.income = income;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setPartnerHeight(String partnerHeight) {
		this.partnerHeight = partnerHeight;
	}

	public void setBodyType(String bodyType) {
		this.bodyType = bodyType;
	}

	public void setPartnerBodyType(String partnerBodyType) {
		this.partnerBodyType = partnerBodyType;
	}

	public void setWareStyle(String wareStyle) {
		this.wareStyle = wareStyle;
	}

	public void setPartnerWareStyle(String partnerWareStyle) {
		this.partnerWareStyle = partnerWareStyle;
	}

	public void setCharacter(String character) {
		this.character = character;
	}

	public void setPartnerCharacter(String partnerCharacter) {
		this.partnerCharacter = partnerCharacter;
	}

	public void setTaste(String taste) {
		this.taste = taste;
	}

	public void setPartnerTaste(String partnerTaste) {
		this.partnerTaste = partnerTaste;
	}

}
