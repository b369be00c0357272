package net.welvelix.parser.iq;

import java.io.Serializable;

/**
 * One board's standing of the user in a hot-rank reply: its value, rank, trend and gap.
 */
public class MyHotRankDetailsInfo implements Serializable {
    public String consumeGold;
    public String glamourValue;
    public String points;
    public String gap;
    public String rank;
    public String trend;
    public boolean inRank;
}
