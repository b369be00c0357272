/*
 * Holds a public myOrgRank and gap that callers read and write directly, plus a ranks list and a
 * hasMore flag set through setters. Of the private state, only the list has a getter.
 */
package net.dalrira;

import java.io.Serializable;
import java.util.ArrayList;

public class OrganizationRankDetailsActive implements Serializable {
    public int myOrgRank;
    public String gap;
    private ArrayList ranks;
    private boolean hasMore;

    public void setRanks(ArrayList ranks) {
        this.ranks = ranks;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public ArrayList getRanks() {
        return ranks;
    }
}
