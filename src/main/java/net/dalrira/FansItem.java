/*
 * Holds one fan-list entry in nine string slots. The generic item setters store values, and the
 * named getters at the end read the same fields back under other names, so setItemUrl's value
 * comes back from getNick. itemThumb and itemPrice are written, but none of the getters here reads
 * them.
 */
package net.dalrira;

import java.io.Serializable;

public class FansItem implements Serializable {
    private String itemId;
    private String itemName;
    private String itemThumb;
    private String itemUrl;
    private String itemPrice;
    private String itemDesc;
    private String itemSize;
    private String itemBadge;
    private String itemTag;
    
    public String getItemId() {
        return itemId;
    }
    public void setItemId(String itemId) {
        this.itemId = itemId;
    }
    public String getItemName() {
        return itemName;
    }
    public void setItemName(String itemName) {
        this.itemName = itemName;
    }
	public void setItemThumb(String itemThumb) {
		this.itemThumb = itemThumb;
	}
	public String getItemUrl() {
		return itemUrl;
	}
	public void setItemUrl(String itemUrl) {
		this.itemUrl = itemUrl;
	}
	public void setItemPrice(String itemPrice) {
		this.itemPrice = itemPrice;
		
	}
	public String getItemDesc() {
		return itemDesc;
	}
	public void setItemDesc(String itemDesc) {
		this.itemDesc = itemDesc;
	}
	
	public String getItemSize() {
		return itemSize;
	}
	public void setItemSize(String itemSize) {
		this.itemSize = itemSize;
	}
	public String getItemBadge() {
        return itemBadge;
    }
    public void setItemBadge(String itemBadge) {
        this.itemBadge = itemBadge;
    }
    public String getItemTag() {
        return itemTag;
    }
    public void setItemTag(String itemTag) {
        this.itemTag = itemTag;
    }

    // The list parser fills the slots by position: username, goldlevel, goldlevelname, nick,
    // vauthed, sex, avatar, gold, viplevel. The ranking screen reads them by these names.
    public String getUid() {
        // itemId is the first slot, so this returns the username value.
        return itemId;
    }

    /**
     * itemName is the second slot in the parser order, so this yields goldlevel, not
     * goldlevelname.
     */
    public String getWealth() {
        return itemName;
    }

    public String getNick() {
        return itemUrl;
    }

    public String getSex() {
        return itemDesc;
    }

    public String getAvatar() {
        return itemSize;
    }

    /**
     * itemBadge is the eighth slot, so getPay returns the gold value.
     */
    public String getPay() {
        return itemBadge;
    }

    public String getVip() {
        return itemTag;
    }
}
