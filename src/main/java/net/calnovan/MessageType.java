package net.calnovan;

/** The event types that NetResponse users compare: the same values as ALXmppEventType's. */
public final class MessageType {
	public static final ALXmppEventType SHOW_NEI_PAGER = ALXmppEventType.SHOW_NEI_PAGER;
	public static final ALXmppEventType SHOW_NEW_MESSAGE_HINT = ALXmppEventType.SHOW_NEW_MESSAGE_HINT;
}
