/*
 * Serializable record of a completed sworn pairing: the partner id and nick plus the sworn time,
 * all strings that stay null until their setters run.
 */
package com.elvavan.cnmeach.newpack.plazanet;

import java.io.Serializable;

public class SwornComplete implements Serializable{
	private String partnerId;
	private String partnerNick;
	private String swornTime;
	
	public void setPartnerId(String partnerId) {
		this.partnerId = partnerId;
	}
	public String getPartnerNick() {
		return partnerNick;
	}
	public void setPartnerNick(String partnerNick) {
		this.partnerNick = partnerNick;
	}
	public String getSwornTime() {
		return swornTime;
	}
	public void setSwornTime(String swornTime) {
		this.swornTime = swornTime;
	}
}
