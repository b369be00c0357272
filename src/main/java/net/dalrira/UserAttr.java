/*
 * Holds one named attribute as three strings: name, value and type. setGold, setJindou and
 * setVipLevel are second names for the same three fields; they overwrite attrName, attrValue and
 * attrType in that order.
 */
package net.dalrira;

import java.io.Serializable;

public class UserAttr implements Serializable {  
	private String attrName;
	private String attrValue;  
	private String attrType;
	 
	public String getAttrName() {
		return attrName;
	}

	public void setAttrName(String attrName) {
		this.attrName = attrName;
	}

	public String getAttrValue() {
		return attrValue;
	}

	public void setAttrValue(String attrValue) {
		this.attrValue = attrValue;
	}

	public String getAttrType() {
		return attrType;
	}

	public void setAttrType(String attrType) {
		this.attrType = attrType;
	}

    public void setGold(String gold) {
        this.attrName = gold;
    }

    public void setJindou(String jindou) {
        this.attrValue = jindou;
    }

    public void setVipLevel(String vipLevel) {
        this.attrType = vipLevel;
    }
}
