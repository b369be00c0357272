package net.dalrira;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A raw ArrayList holds the items, so element types are not checked on set or read. protect is
 * only written and shown in toString.
 */
public class FansInfo implements Serializable {
    private boolean protect;
    private int gold;
    private int rank;
    private boolean hasMore;
    private ArrayList items;
    /**
     * @param isprotect the protect to set
     */
    public void setProtect(boolean isprotect) {
        this.protect = isprotect;
    }
    /**
     * @return the gold
     */
    public int getGold() {
        return gold;
    }
    /**
     * @param gold the gold to set
     */
    public void setGold(int gold) {
        this.gold = gold;
    }
    /**
     * @return the rank
     */
    public int getRank() {
        return rank;
    }
    /**
     * @param rank the rank to set
     */
    public void setRank(int rank) {
        this.rank = rank;
    }
    /**
     * @return the hasMore
     */
    public boolean getHasMore() {
        return hasMore;
    }
    /**
     * @param more the hasMore to set
     */
    public void setHasMore(boolean more) {
        this.hasMore = more;
    }
    /**
     * @return the items
     */
    public ArrayList getItems() {
        // Returns the stored list itself, not a copy. It is null until setItems runs.
        return items;
    }
    /**
     * @param items the items to set
     */
    public void setItems(ArrayList items) {
        this.items = items;
    }
	/**
	 * The keys "isprotect" and "more" differ from the field names protect and hasMore, so log text
	 * does not match the fields.
	 */
	@Override
	public String toString() {
		return "FansInfo{" +
				"isprotect=" + protect +
				", gold=" + gold +
				", rank=" + rank +
				", more=" + hasMore +
				", items=" + items +
				'}';
	}
}
