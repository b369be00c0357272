package net.dalrira;

import java.io.Serializable;

public class OrganizationEditRequest implements Serializable {
    private String name;
    private String logo;
    private String notice;

    public void setName(String name) {
        this.name = name;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }
}
