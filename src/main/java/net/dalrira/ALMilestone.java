/*
 * Serializable milestone with a time held as a long and a description, both set-only.
 */
package net.dalrira;

import java.io.Serializable;

public class ALMilestone implements Serializable {
    private long time;
    private String desc;

    public void setTime(long time) {
        this.time = time;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
