/*
 * Public mutable fields for one robber match: each side's current and maximum blood, hands,
 * whether it is over, its result and reward strings. No method bounds or checks any value.
 */
package net.dalrira;

import java.io.Serializable;

public class RobberGame implements Serializable {
    public String pkId;
    public int mineMaxBlood;
    public int robberMaxBlood;
    public boolean robberType;
    public int myBlood;
    public int robberBlood;
    public int robberHand;
    public boolean over;
    public int result;
    public String jindou;
    public String gold;
    public String goldKey;
    public String silverKey;
    public int hand;
    public String winNumber;
    public String playerAName;
    public String playerBName;
}
