/*
 * Serializable gift record with an int id and one picture string; getImage and getIcon both return
 * that same picture.
 */
package net.dalrira;

import java.io.Serializable;

public class MarryGiftInfo implements Serializable {
    private int id;
    private String pic;

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getImage() {
        return pic;
    }

    public String getIcon() {
        return pic;
    }
}
