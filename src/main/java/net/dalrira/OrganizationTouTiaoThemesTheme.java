/*
 * Describes one theme choice: an int theme code, a name and a fileId, each written through its own
 * setter.
 */
package net.dalrira;

import java.io.Serializable;

public class OrganizationTouTiaoThemesTheme implements Serializable {
    private int theme;
    private String name;
    private String fileId;

    public void setTheme(int theme) {
        this.theme = theme;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }
}
