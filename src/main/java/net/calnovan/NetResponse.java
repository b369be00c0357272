package net.calnovan;

/**
 * The name some screens give the EventBus event; it is an ALXmppEvent, so it reaches the same
 * subscribers and carries the same slots.
 */
public class NetResponse extends ALXmppEvent {
}
