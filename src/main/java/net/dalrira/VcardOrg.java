package net.dalrira;

import java.io.Serializable;

/**
 * Holds an org entry's id, name, logo, two titles and a level as both text and number; name and
 * logo can be read back, and title through getDescription.
 */
public class VcardOrg implements Serializable {
    private String id;
    private String name;
    private String logo;
    private String title;
    private String orgTitle;
    private String level;
    /**
     * Set on its own by setLevelNum; nothing keeps it in step with the text level.
     */
    private int levelNum;

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setOrgTitle(String orgTitle) {
        this.orgTitle = orgTitle;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setLevelNum(int levelNum) {
        this.levelNum = levelNum;
    }

    /**
     * Returns title as given to setTitle, not orgTitle; the two titles are kept apart.
     */
    public String getDescription() {
        return title;
    }
}
