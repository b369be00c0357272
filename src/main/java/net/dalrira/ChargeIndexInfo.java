/*
 * Serializable VIP summary with an int level, a long expiry value, a VIP flag and a raw banner
 * list.
 */
package net.dalrira;

import java.io.Serializable;
import java.util.ArrayList;

public class ChargeIndexInfo implements Serializable {
    private int vipLevel;
    private long vipExpired;
    private boolean vip;
    private ArrayList banners;

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setVipExpired(long vipExpired) {
        this.vipExpired = vipExpired;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public ArrayList getBanners() {
        return banners;
    }

    public void setBanners(ArrayList banners) {
        this.banners = banners;
    }

    /**
     * Reads back the long that setVipExpired stored; the vip flag, by contrast, has a setter only.
     */
    public long getVipExpireTime() {
        return vipExpired;
    }
}
