package net.dalrira;

/**
 * Types of the profile-edit events on the EventBus. The edit screens post under one name and the
 * profile screen reads under another, so each pair shares its value.
 */
public final class EventBusConstant {
	public static final int NICK_CHANGED = 1;
	public static final int NICKNAME_CHANGED = NICK_CHANGED;
	public static final int BIRTHDAY_CHANGED = 2;
	public static final int EDIT_BIRTHDAY = BIRTHDAY_CHANGED;
	public static final int MOTTO_CHANGED = 3;
	public static final int SIGNATURE_CHANGED = MOTTO_CHANGED;
	public static final int REGION_CHANGED = 4;
	public static final int HEIGHT_CHANGED = 5;
	public static final int WEIGHT_CHANGED = 6;
	public static final int PROFESSION_CHANGED = 7;
	public static final int JOB_CHANGED = PROFESSION_CHANGED;
	public static final int MARRIAGE_CHANGED = 8;
	public static final int EVENT_MARRIAGE_CHANGED = MARRIAGE_CHANGED;
	public static final int INTERESTS_CHANGED = 9;
	public static final int INTEREST_CHANGED = INTERESTS_CHANGED;
	public static final int PHONE_BOUND = 10;
	public static final int BIND_PHONE = PHONE_BOUND;
}
