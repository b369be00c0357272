/*
 * Serializable holder for a sender nickname and a content string, each written through its own
 * setter.
 */
package net.dalrira;

import java.io.Serializable;

public class MarriageHeCiInfo implements Serializable {
    private String fromNick;
    private String content;

    public void setFromNick(String fromNick) {
        this.fromNick = fromNick;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
