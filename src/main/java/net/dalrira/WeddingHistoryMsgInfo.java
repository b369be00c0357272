package net.dalrira;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Holds a type, a start number and an untyped list of messages, each with a plain getter and
 * setter.
 */
public class WeddingHistoryMsgInfo implements Serializable {
    private String type;
    /**
     * An int that stays 0 until setStart changes it.
     */
    private int start;
    private ArrayList messages;

    public String getType() {
        return type;
    }

    public int getStart() {
        return start;
    }

    public ArrayList getMessages() {
        return messages;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setMessages(ArrayList messages) {
        this.messages = messages;
    }
}
