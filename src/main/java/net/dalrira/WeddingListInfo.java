package net.dalrira;

import java.io.Serializable;

/**
 * Flat public record for one list row, holding the couple as parsed under hus and wife names and,
 * once nameCouple runs, under first and second names. Most fields are public and filled directly
 * by callers; only invited is private and goes through setInvited and isOpen.
 */
public class WeddingListInfo implements Serializable {
    public String id;
    public String husJid;
    public String husNick;
    public String husAvatar;
    public String wifeJid;
    public String wifeNick;
    public String wifeAvatar;
    public int status;
    public String applicant;
    public String destUser;
    public String dateline;
    public int husFam;
    public int wifeFam;
    public boolean husVauth;
    public boolean wifeVauth;
    public String husbandJid;
    public String husbandNick;
    public String husbandAvatar;
    public int weddingType;
    public String weddingDate;
    public String level;
    public int index;
    public String requestUser;
    public String indexText;
    public String targetJid;
    public String rank;
    public String levText;
    public String color;
    public String days;
    public String jid;
    public String otherJid;
    public String marryId;
    public String firstName;
    public String firstAvatar;
    public String firstJid;
    public String secondAvatar;
    public String secondJid;
    public String secondName;
    public String summary;
    public boolean firstHasBadge;
    public boolean secondHasBadge;
    public int firstStarLevel;
    public int secondStarLevel;
    public int peopleCount;
    public String dateColor;
    public String firstVip;
    public String secondVip;
    private boolean invited;

    public void setInvited(boolean invited) {
        this.invited = invited;
    }

    /** A wedding is open to the user whom the couple invited: the parser's "invited". */
    public boolean isOpen() {
        return invited;
    }

    /** The lists' rows show the couple as first and second: the parsers' husband and wife. */
    public void nameCouple() {
        // Call nameCouple only after id and the hus and wife fields are filled; it copies their
        // current values, so a later change to them does not reach the copies.
        marryId = id;
        // jid and otherJid receive the same two jids as firstJid and secondJid; the husband fields
        // are left as they were.
        jid = husJid;
        otherJid = wifeJid;
        firstJid = husJid;
        firstName = husNick;
        firstAvatar = husAvatar;
        secondJid = wifeJid;
        secondName = wifeNick;
        secondAvatar = wifeAvatar;
    }
}
