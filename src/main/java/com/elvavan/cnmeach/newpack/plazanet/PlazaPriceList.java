/*
 * Serializable set of plaza posting prices held as strings, plus two long amounts named njd and
 * tjd. The no-argument constructor supplies every default; the four-argument one takes the display
 * prices and gives the rest the same defaults.
 */
package com.elvavan.cnmeach.newpack.plazanet;

import java.io.Serializable;

public class PlazaPriceList implements Serializable {

	private String normalPrice;
	private String colorPrice;
	private String topmostPrice;
	private String colorAndTopPrice;
	private long njdAmount;
	private long tjdAmount;
	private String specialPrice;
	private String upgradePrice;

	/**
	 * Defaults are normal 20, color 100, topmost 500 and combined 600, which equals 100 plus 500,
	 * along with special 5000 and upgrade 200; both amounts start at 0.
	 */
	public PlazaPriceList() {
		normalPrice = "20";
		colorPrice = "100";
		topmostPrice = "500";
		colorAndTopPrice = "600";
		njdAmount = 0;
		tjdAmount = 0;
		specialPrice = "5000";
		upgradePrice = "200";
	}

	/**
	 * Only the four display prices come from the arguments. Nothing here checks that
	 * colorAndTopPrice equals colorPrice plus topmostPrice.
	 */
	public PlazaPriceList(String normalPrice, String colorPrice, String topmostPrice, String colorAndTopPrice) {
		this.normalPrice = normalPrice;
		this.colorPrice = colorPrice;
		this.topmostPrice = topmostPrice;
		this.colorAndTopPrice = colorAndTopPrice;
		// The amounts and the special and upgrade prices match the no-argument defaults, so the
		// two constructors differ only in the four display prices.
		njdAmount = 0;
		tjdAmount = 0;
		specialPrice = "5000";
		upgradePrice = "200";
	}

	public void setNormalPrice(String normal) {
		normalPrice = normal;
	}

	public String getNormalPrice() {
		return normalPrice;
	}

	public String getTopmostPrice() {
		return topmostPrice;
	}

	public void setColorPrice(String color) {
		colorPrice = color;
	}

	public void setTopmostPrice(String topmost) {
		topmostPrice = topmost;
	}

	public void setColorAndTopPrice(String colorandtop) {
		colorAndTopPrice = colorandtop;
	}

	/**
	 * Both amounts start at 0 in either constructor and change only through their setters.
	 */
	public long getNjdAmount() {
		return njdAmount;
	}

	public void setNjdAmount(long njdAmount) {
		this.njdAmount = njdAmount;
	}

	public long getTjdAmount() {
		return tjdAmount;
	}

	public void setTjdAmount(long tjdAmount) {
		this.tjdAmount = tjdAmount;
	}

	public void setSpecialPrice(String price) {
		this.specialPrice = price;
	}
	
	public String getSpecialPrice() {
		return specialPrice;
	}

	public void setUpgradePrice(String price) {
		upgradePrice = price;
	}
	
	public String getUpgradePrice(){
		return this.upgradePrice;
	}
	
	/**
	 * Lists the four display prices and both amounts; the special and upgrade prices are left out.
	 */
	@Override
	public String toString() {
		return "PlazaPriceList [normal=" + normalPrice + ", color="
				+ colorPrice + ", topmost=" + topmostPrice + ", colorandtop="
				+ colorAndTopPrice + ", njd=" + njdAmount + ", tjd="
				+ tjdAmount + "]";
	}
}
