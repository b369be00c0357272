/*
 * Collects the name, logo, notice and intro for an organization edit, each with its own setter and
 * getter.
 */
package net.dalrira;

import java.io.Serializable;

public class OrganizationEditRequest implements Serializable {
    private String name;
    private String logo;
    /**
     * Any field left unset stays null; nothing here records which values were changed.
     */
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

    /** The guild's intro, edited apart from its notice. */
    private String intro;

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getNotice() {
        return notice;
    }

    public String getIntro() {
        return intro;
    }
}
