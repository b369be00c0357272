/*
 * Holds a fromJid and a messageId that can only be read through getters; both start as null.
 */
package net.dalrira;

import java.io.Serializable;

public class Praise implements Serializable {
    private String fromJid;
    private String messageId;

    public String getFromJid() {
        return fromJid;
    }

    public String getMessageId() {
        return messageId;
    }
}
