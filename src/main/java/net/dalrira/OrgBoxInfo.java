/*
 * Public-field holder of a box's gold flag, silver and gold keys, costJindou and costGold strings,
 * and props list.
 */
package net.dalrira;

import java.io.Serializable;
import java.util.ArrayList;

public class OrgBoxInfo implements Serializable {
    public boolean gold;
    public String silverKey;
    public String goldKey;
    public String costJindou;
    public String costGold;
    public ArrayList props;
}
