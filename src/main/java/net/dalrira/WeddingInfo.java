package net.dalrira;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Groups three public untyped lists, weddingList, planedList and marriedList, each null until
 * assigned.
 */
public class WeddingInfo implements Serializable {
    public ArrayList weddingList;
    public ArrayList planedList;
    public ArrayList marriedList;
}
