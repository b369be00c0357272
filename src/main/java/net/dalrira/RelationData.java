package net.dalrira;

import java.io.Serializable;
import java.util.ArrayList;

public class RelationData implements Serializable {
    private ArrayList relationList;
    private ArrayList protectList;

    public ArrayList getRelationList() {
        return relationList;
    }

    public ArrayList getProtectList() {
        return protectList;
    }
}
