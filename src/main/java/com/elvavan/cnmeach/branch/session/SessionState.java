package com.elvavan.cnmeach.branch.session;

import net.dalrira.Organization;

/**
 * State kept for the signed-in session across screens: the guild screens' mode and the guild last
 * opened, and the hall of fame's paging, which HallOfFameActivity resets when it closes.
 */
public class SessionState {
	public static int mode;
	public static int state;
	public static String organizationId;
	public static Organization organization;

	public static boolean fameLoaded;
	public static boolean fameLoading;
	public static boolean fameHasMore;
	public static int famePage;
	public static int fameCount;
	public static int fameTotal;
}
