/*
 * Holds the settings of one organization entry: a fileId, the int orgId, an orgLogo, an int theme,
 * a url and an adLink. Every field is written through its setter and none can be read back here.
 */
package net.dalrira;

import java.io.Serializable;

public class OrganizationTouTiao implements Serializable {
    private String fileId;
    private int orgId;
    private String orgLogo;
    private int theme;
    private String url;
    private String adLink;

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setOrgId(int orgId) {
        this.orgId = orgId;
    }

    public void setOrgLogo(String orgLogo) {
        this.orgLogo = orgLogo;
    }

    public void setTheme(int theme) {
        this.theme = theme;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setAdLink(String adLink) {
        this.adLink = adLink;
    }
}
