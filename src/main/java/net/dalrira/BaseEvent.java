/*
 * Carries an event's integer code, text message and payload object. getType/setType, setMessage
 * and setData are aliases that read or write the same three fields as the eventCode, eventMessage
 * and eventData accessors, so a code set through one path reads back through the other.
 */
package net.dalrira;

public class BaseEvent {
    
    private int eventCode;
    private String eventMessage;
    private Object eventData;

    public int getEventCode() {
        return eventCode;
    }

    public void setEventCode(int eventCode) {
        this.eventCode = eventCode;
    }

    public String getEventMessage() {
        return eventMessage;
    }

    public void setEventMessage(String eventMessage) {
        this.eventMessage = eventMessage;
    }
    
    public void setEventData(Object eventData) {
        this.eventData = eventData;
    }

    public int getType() {
        return eventCode;
    }

    public void setType(int type) {
        this.eventCode = type;
    }

    public void setMessage(String message) {
        this.eventMessage = message;
    }

    public void setData(Object data) {
        this.eventData = data;
    }
}
