/*
 * Describes one prop. It holds name, id, icon, price and several counts as strings, expiry as both
 * a date and a day count, a dateHeader, and purchase, start and end times as longs. It also has
 * duration, level, count and vipLevel as ints, plus using and unlimited flags. getIconUrl returns
 * the same icon field as getIcon. sendCount, category, count and vipLevel have no setter, so a
 * fresh Prop reports null or zero for them.
 */
package net.dalrira;

import java.io.Serializable;

public class Prop implements Serializable {
    /**
     * A string constant. getId also returns a string, so matching the two needs equals rather than
     * ==.
     */
    public static final String PERSON_PAGE_BACKGROUND_ID = "1001";
    private String name;
    private String id;
    private String icon;
    private int subscribeCount;
    /**
     * buyCount is a string, while subscribeCount is an int that can only be set, never read back
     * here.
     */
    private String buyCount;
    private String expireDate;
    private String expireDays;
    private String dateHeader;
    /**
     * purchaseTime, startTime and endTime are longs, while expireDate and expireDays are strings.
     * This class doesn't keep the two forms of expiry in step.
     */
    private long purchaseTime;
    private int duration;
    private String price;
    private String propKey;
    private String type;
    private String description;
    private String sendCount;
    private String category;
    private int level;
    private long endTime;
    private long startTime;
    private boolean using;
    private int count;
    private boolean unlimited;
    private int vipLevel;

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public String getIcon() {
        return icon;
    }

    public void setSubscribeCount(int subscribeCount) {
        this.subscribeCount = subscribeCount;
    }

    public String getBuyCount() {
        return buyCount;
    }

    public void setBuyCount(String buyCount) {
        this.buyCount = buyCount;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public void setExpireDays(String expireDays) {
        this.expireDays = expireDays;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public String getExpireDays() {
        return expireDays;
    }

    public String getDateHeader() {
        return dateHeader;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public int getDuration() {
        return duration;
    }

    public String getPrice() {
        return price;
    }

    public String getPropKey() {
        return propKey;
    }

    public String getType() {
        return type;
    }

    /**
     * An alias of getIcon: both read the icon field, so setIcon changes what both return.
     */
    public String getIconUrl() {
        return icon;
    }

    public String getDescription() {
        return description;
    }

    public String getSendCount() {
        return sendCount;
    }

    public String getCategory() {
        return category;
    }

    public int getLevel() {
        return level;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public boolean isUsing() {
        return using;
    }

    public void setUsing(boolean using) {
        this.using = using;
    }

    public int getCount() {
        return count;
    }

    public boolean isUnlimited() {
        return unlimited;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPropKey(String propKey) {
        this.propKey = propKey;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * Start and end times are stored exactly as given. Nothing orders them, so endTime can be set
     * below startTime.
     */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setDateHeader(String dateHeader) {
        this.dateHeader = dateHeader;
    }

    public void setPurchaseTime(long purchaseTime) {
        this.purchaseTime = purchaseTime;
    }

    public void setUnlimited(boolean unlimited) {
        this.unlimited = unlimited;
    }
}
