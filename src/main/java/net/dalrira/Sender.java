/*
 * Read-only record of one gift sender: jid, avatar file id, name, time and gift name. No setter
 * exists, so values never come from this class's own methods.
 */
package net.dalrira;

import java.io.Serializable;

public class Sender implements Serializable {
    private String jid;
    private String avatarFileId;
    private String name;
    private long time;
    private String giftName;

    public String getJid() {
        return jid;
    }

    public String getAvatarFileId() {
        return avatarFileId;
    }

    public String getName() {
        return name;
    }

    public long getTime() {
        return time;
    }

    public String getGiftName() {
        return giftName;
    }
}
