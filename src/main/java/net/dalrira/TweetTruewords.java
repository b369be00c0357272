/*
 * Immutable record of an id, a target jid, a nick, content and an extra string, filled once by the
 * constructor.
 */
package net.dalrira;

import java.io.Serializable;

public class TweetTruewords implements Serializable {
    private String nick;
    private String content;
    private String targetJid;
    private String id;
    private String extra;

    /**
     * Arguments come as id, targetJid, nick, content, extra, which is not the fields' declared
     * order, so callers must pass them in this sequence.
     */
    public TweetTruewords(String id, String targetJid, String nick, String content, String extra) {
        this.id = id;
        this.targetJid = targetJid;
        this.nick = nick;
        this.content = content;
        this.extra = extra;
    }

    public String getNick() {
        return nick;
    }

    public String getContent() {
        return content;
    }

    public String getTargetJid() {
        return targetJid;
    }

    public String getId() {
        return id;
    }
}
