/*
 * Holds one process-wide DatingProfile behind a lazily created singleton, plus an enabled flag.
 */
package com.elvavan.cnmeach.datingmatches.business;

import com.elvavan.cnmeach.datingmatches.pojo.DatingProfile;

public class DatingMatches {

	private static String TAG = "DatingMatches";
	
	protected static DatingMatches instance = null;

	protected boolean enabled = false;
	protected DatingProfile profile = null;
	
	protected DatingMatches() {}

	/**
	 * The instance is created on the first call only, and later calls return that same object.
	 */
	public static DatingMatches getInstance() {
		if (instance == null) {
			instance = new DatingMatches();
		}

		return instance;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * True exactly when no profile is stored, including after setProfile(null).
	 */
	public boolean isEmpty() {

		if (profile == null) {
			return true;
		} 

		return false;
	}

	public DatingProfile getProfile() {
		return profile;
	}

	public void setProfile(DatingProfile profile) {
		this.profile = profile;
	}

}
