package net.dalrira;

import java.io.Serializable;

/**
 * Four level strings, each null until set. highLevel has a setter but no getter, so it cannot be
 * read back through this class.
 */
public class GoldLevels implements Serializable {
    private String lowLevel;
    private String midLevel;
    private String highLevel;
    private String topLevel;
    /**
     * @return the lowLevel
     */
    public String getLowLevel() {
        return lowLevel;
    }
    /**
     * @param lowLevel the lowLevel to set
     */
    public void setLowLevel(String lowLevel) {
        this.lowLevel = lowLevel;
    }
    /**
     * @return the topLevel
     */
    public String getTopLevel() {
        return topLevel;
    }
    /**
     * @param topLevel the topLevel to set
     */
    public void setTopLevel(String topLevel) {
        this.topLevel = topLevel;
    }
    /**
     * @param highLevel the highLevel to set
     */
    public void setHighLevel(String highLevel) {
        this.highLevel = highLevel;
    }
    /**
     * @return the midLevel
     */
    public String getMidLevel() {
        return midLevel;
    }
    /**
     * @param midLevel the midLevel to set
     */
    public void setMidLevel(String midLevel) {
        this.midLevel = midLevel;
    }

    public String getLevel() {
        return lowLevel;
    }

    public String getGold() {
        return midLevel;
    }

    public String getNextGold() {
        return topLevel;
    }
}
