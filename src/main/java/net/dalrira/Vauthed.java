/*
 * Holds an int status and a string reason. getIndex and setIndex use the same int as
 * setAuthStatus, and getUrl and setUrl the same string as setAuthReason.
 */
package net.dalrira;

import java.io.Serializable;

public class Vauthed implements Serializable {
	private int authStatus;
	private String authReason;

	public void setAuthStatus(int authStatus) {
		this.authStatus = authStatus;
	}
	
	public void setAuthReason(String authReason) {
		this.authReason = authReason;
	}

    public int getIndex() {
        return authStatus;
    }

    public void setIndex(int index) {
        this.authStatus = index;
    }

    public String getUrl() {
        return authReason;
    }

    public void setUrl(String url) {
        this.authReason = url;
    }
}
