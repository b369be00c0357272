/*
 * Holds four string fields, light, fileId, fileId2 and name, with getIcon exposing fileId.
 */
package net.dalrira;

import java.io.Serializable;

public class Honor implements Serializable {
    private String light;
    private String fileId;
    private String fileId2;
    private String name;

    public void setLight(String light) {
        this.light = light;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setFileId2(String fileId2) {
        this.fileId2 = fileId2;
    }

    /**
     * Returns fileId, as set by setFileId or the two-argument constructor; fileId2 does not affect
     * the result.
     */
    public String getIcon() {
        return fileId;
    }

    public String getName() {
        return name;
    }

    /**
     * Leaves every field null so the object can be filled through setters.
     */
    public Honor() {
    }

    public Honor(String light, String fileId) {
        this.light = light;
        this.fileId = fileId;
    }
}
