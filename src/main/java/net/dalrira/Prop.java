package net.dalrira;

import java.io.Serializable;

public class Prop implements Serializable {
    public static final String PERSON_PAGE_BACKGROUND_ID = "1001";
    private String name;
    private String id;
    private String icon;
    private int subscribeCount;
    private String buyCount;
    private String expireDate;
    private String expireDays;
    private String dateHeader;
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
}
