package net.dalrira;

import java.io.Serializable;

/**
 * What the next level offers: how many days it lasts, and its cost and value, which grow by a
 * step per level up to a cap.
 */
public class LevelUpInfo implements Serializable {
    private int days;
    private int level;
    private int baseCost;
    private int costStep;
    private int maxCost;
    private int baseValue;
    private int valueStep;
    private int maxValue;
    private boolean upgradable;

    public int getDays() {
        return days;
    }

    public int getLevel() {
        return level;
    }

    public int getBaseCost() {
        return baseCost;
    }

    public int getCostStep() {
        return costStep;
    }

    public int getMaxCost() {
        return maxCost;
    }

    public int getBaseValue() {
        return baseValue;
    }

    public int getValueStep() {
        return valueStep;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public boolean canUpgrade() {
        return upgradable;
    }
}
