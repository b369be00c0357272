/*
 * Carries a question's content and its target jid through plain getters and setters; both stay
 * null until set.
 */
package net.dalrira;

import java.io.Serializable;

public class TrueWordAsk implements Serializable {
    private String content;
    /** The user the question is put to. */
    private String targetJid;

    public String getContent() {
        return content;
    }

    public String getTargetJid() {
        return targetJid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTargetJid(String targetJid) {
        this.targetJid = targetJid;
    }
}
