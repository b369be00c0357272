package net.dalrira;

import java.io.Serializable;

/**
 * Holds a type and three costs, all as strings with plain getters and setters, null until set.
 */
public class WeddingGiftInfoDetails implements Serializable {
    private String type;
    /**
     * Costs are kept as text exactly as given; callers must parse them before any arithmetic, and
     * nothing here links goldCost, yuanbaoCost and cost.
     */
    private String goldCost;
    private String yuanbaoCost;
    private String cost;

    public String getType() {
        return type;
    }

    public String getGoldCost() {
        return goldCost;
    }

    public String getYuanbaoCost() {
        return yuanbaoCost;
    }

    public String getCost() {
        return cost;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setGoldCost(String goldCost) {
        this.goldCost = goldCost;
    }

    public void setYuanbaoCost(String yuanbaoCost) {
        this.yuanbaoCost = yuanbaoCost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }
}
