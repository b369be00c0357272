/*
 * Describes one duration option: a length in seconds, a desc text and a jindou amount, each
 * written through its setter.
 */
package net.dalrira;

import java.io.Serializable;

public class OrganizationTouTiaoThemesDurations implements Serializable {
    private int seconds;
    private String desc;
    private int jindou;

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setJindou(int jindou) {
        this.jindou = jindou;
    }
}
