/*
 * Holds a logo's url and thumbnail url, which are readable through getters, and its localPath and
 * path, which are writable through setters.
 */
package net.dalrira;

import java.io.Serializable;

public class OrganizationLogo implements Serializable {
    private String url;
    private String thumbnailUrl;
    private String localPath;
    private String path;

    public String getUrl() {
        return url;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
