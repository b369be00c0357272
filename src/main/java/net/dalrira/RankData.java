/*
 * Holds one page of a ranking: main type, area, scope, period and rank type strings, an entry
 * list, and a hasMore flag. Three setters write rankType (setMainType, setRankType and setType),
 * and whichever is called last wins. getType and getRankType both read rankType.
 */
package net.dalrira;

import java.io.Serializable;
import java.util.ArrayList;

public class RankData implements Serializable {
    private String mainType;
    private String area;
    private String scope;
    private String period;
    private String rankType;
    /**
     * Starts as an empty list and has no setter. getList returns this same list.
     */
    private ArrayList list = new ArrayList();
    private boolean hasMore;

    /** The reply's maintype is the board, read back with getType. */
    public void setMainType(String mainType) {
        this.mainType = mainType;
        // Because setMainType also writes rankType, the order of calls matters. For example,
        // setType("a") followed by setMainType("b") makes getType return "b".
        this.rankType = mainType;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public void setRankType(String rankType) {
        this.rankType = rankType;
    }

    public ArrayList getList() {
        return list;
    }

    public String getType() {
        return rankType;
    }

    public void setType(String rankType) {
        this.rankType = rankType;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public String getScope() {
        return scope;
    }

    public String getRankType() {
        return rankType;
    }
}
