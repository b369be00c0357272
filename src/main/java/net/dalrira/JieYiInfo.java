/*
 * Holds a group's details in public fields with no accessors; fellows and fellowList are two
 * separate raw lists, both null until assigned, and level defaults to 0.
 */
package net.dalrira;

import java.io.Serializable;
import java.util.ArrayList;

public class JieYiInfo implements Serializable {
    public String id;
    public String dateline;
    public String desc;
    public String name;
    public int level;
    public String levelName;
    public String tache;
    public String upTache;
    public ArrayList fellows;
    public String nicks;
    public String swornId;
    public ArrayList fellowList;
    public String title;
    public String content;
    public String currentExp;
    public String nextLevelExp;
    public String subtitle;
    public String extraInfo;
}
