/*
 * Holds one VIP display entry: a visibility flag, title, rank, icon, link and description. The
 * trailing getters reuse those fields: isHeader reports visible, getGroupName the description,
 * getName the title, getLinkId the link.
 */
package net.dalrira;

import java.io.Serializable;

public class VipShow implements Serializable {
    private boolean visible;
    private String title;
    private int rank;
    private String icon;
    private String link;
    private String desc;
    
	public boolean isVisible() {
		return visible;
	}
	public void setVisible(boolean visible) {
		this.visible = visible;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public int getRank() {
		return rank;
	}
	public void setRank(int rank) {
		this.rank = rank;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public void setLink(String link) {
		this.link = link;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}

    /**
     * Entries made visible with setVisible(true) are the ones reported as headers.
     */
    public boolean isHeader() {
        return visible;
    }

    public String getGroupName() {
        return desc;
    }

    public String getName() {
        return title;
    }

    public String getLinkId() {
        return link;
    }
}
