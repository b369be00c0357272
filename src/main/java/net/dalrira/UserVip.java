/*
 * Holds one user's VIP data: level, score, months, expiry time, type, a note and a list of
 * privileges, each set and read on its own. The trailing getters compute nothing and return the
 * same fields under other names.
 */
package net.dalrira;

import java.io.Serializable;
import java.util.ArrayList;

/** 用户 vip 信息 **/
public class UserVip implements Serializable {
    private int vipLevel;
    private int vipScore;
    private int vipMonths;
    private long vipExpireTime;
    private int vipType;
    private String vipNote;
    private ArrayList vipPrivileges;
    
	public int getVipLevel() {
		return vipLevel;
	}
	
	public void setVipLevel(int vipLevel) {
		this.vipLevel = vipLevel;
	}
	
	public int getVipScore() {
		return vipScore;
	}
	
	public void setVipScore(int vipScore) {
		this.vipScore = vipScore;
	}
	
	public int getVipMonths() {
		return vipMonths;
	}
	
	public void setVipMonths(int vipMonths) {
		this.vipMonths = vipMonths;
	}
	
	public long getVipExpireTime() {
		return vipExpireTime;
	}
	
	public void setVipExpireTime(long vipExpireTime) {
		this.vipExpireTime = vipExpireTime;
	}
	
	public int getVipType() {
		return vipType;
	}
	
	public void setVipType(int vipType) {
		this.vipType = vipType;
	}
	
	public void setVipNote(String vipNote) {
		this.vipNote = vipNote;
	}

	public ArrayList getVipPrivileges() {
		return vipPrivileges;
	}

	public void setVipPrivileges(ArrayList vipPrivileges) {
		this.vipPrivileges = vipPrivileges;
	}
    

    public int getLevel() {
        return vipLevel;
    }

    /**
     * getExp returns vipScore and getNextExp returns vipMonths, so setVipScore and setVipMonths
     * decide both values.
     */
    public int getExp() {
        return vipScore;
    }

    public int getNextExp() {
        return vipMonths;
    }

    public long getExpireTime() {
        return vipExpireTime;
    }

    /**
     * Returns the note written by setVipNote.
     */
    public String getStatusValue() {
        return vipNote;
    }

    /**
     * Returns the privileges list object itself, or null until setVipPrivileges is called.
     */
    public ArrayList getShowList() {
        return vipPrivileges;
    }
}
