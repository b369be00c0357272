package com.elvavan.cnmeach.newpack.util.roster;

import java.util.ArrayList;

/**
 * Receives the fans and friends lists of a roster reply, with each list's version and total.
 */
public interface RosterListener {
	void onRosterParsed(ArrayList fansList, ArrayList friendsList, String fansVersion,
			String friendsVersion, String fansNumber, String friendsNumber);
}
