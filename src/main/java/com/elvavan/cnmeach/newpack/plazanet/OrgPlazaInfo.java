package com.elvavan.cnmeach.newpack.plazanet;

import java.io.Serializable;

/**
 * A guild plaza's free broadcasts: how many the guild has and how many the user has left, both as
 * the decimal text the server sends.
 */
public class OrgPlazaInfo implements Serializable {
	private String count = "0";
	private String freeCount = "0";

	public String getCount() {
		return count;
	}

	public String getFreeCount() {
		return freeCount;
	}
}
