/*
 * A gift category whose getters expose its fields under other names. getType returns id, getName
 * returns desc and getIcon returns pic2, while pic3 and badge are stored through setters alone.
 */
package net.dalrira;

import java.io.Serializable;

public class GiftCategory implements Serializable {
    private String id;
    private String desc;
    private String pic2;
    private String pic3;
    private String badge;

    public void setId(String id) {
        this.id = id;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setPic2(String pic2) {
        this.pic2 = pic2;
    }

    public void setPic3(String pic3) {
        this.pic3 = pic3;
    }

    /**
     * The category id is returned as its type.
     */
    public String getType() {
        return id;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public String getName() {
        return desc;
    }

    public String getIcon() {
        return pic2;
    }
}
