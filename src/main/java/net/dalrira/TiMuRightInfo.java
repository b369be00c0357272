/*
 * Public running totals of jindou, glory, gold keys, silver keys and right answers, each starting
 * at 0.
 */
package net.dalrira;

import java.io.Serializable;

public class TiMuRightInfo implements Serializable {
    public int totalJindou;
    public int totalGlory;
    public int totalGoldKeyCount;
    public int totalSilverKeyCount;
    public int totalRight;
}
