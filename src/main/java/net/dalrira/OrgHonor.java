/*
 * Serializable honor entry with an id, two file ids, a name, description, condition, lighten text,
 * current level, and an old file id, description and name. It is built either through the
 * eleven-argument constructor or with only fileId and lighten. The short form leaves every other
 * field null; of those fields, only levels and fileId2 have setters.
 */
package net.dalrira;

import java.io.Serializable;
import java.util.ArrayList;

public class OrgHonor implements Serializable {
    /**
     * levels is write-only here; no getter reads it back.
     */
    private ArrayList levels;
    private String fileId2;
    private String name;
    private String description;
    private String id;
    private String fileId;
    private String condition;
    private String lighten;
    private String curLevel;
    private String oldFileId;
    private String oldDescription;
    private String oldName;

    /**
     * The argument order differs from the field order: fileId comes before fileId2. Since all
     * arguments are strings, swapping two of them still compiles.
     */
    public OrgHonor(String id, String fileId, String fileId2, String name, String description, String condition, String lighten,
            String curLevel, String oldFileId, String oldDescription, String oldName) {
        this.id = id;
        this.fileId = fileId;
        this.fileId2 = fileId2;
        this.name = name;
        this.description = description;
        this.condition = condition;
        this.lighten = lighten;
        this.curLevel = curLevel;
        this.oldFileId = oldFileId;
        this.oldDescription = oldDescription;
        this.oldName = oldName;
    }

    public OrgHonor(String fileId, String lighten) {
        this.fileId = fileId;
        this.lighten = lighten;
    }

    public void setLevels(ArrayList levels) {
        this.levels = levels;
    }

    public void setFileId2(String fileId2) {
        this.fileId2 = fileId2;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    /**
     * The icon is fileId2, not fileId. The two-argument constructor therefore gives a null icon
     * until setFileId2 is called.
     */
    public String getIcon() {
        return fileId2;
    }

    public String getFileId() {
        return fileId;
    }

    public String getLighten() {
        return lighten;
    }
}
