/*
 * Describes a protect relation and its offer: the protected jid, the protector, level, days, rank,
 * gap, a description list, a pay type, and prices and counts. Getters often rename fields.
 * getProtectedJid returns jid, getProtectorJid returns protector, getDuration returns days and
 * getProtectValue returns gap, while getRights, getTextItems and getBenefits all return the same
 * descList.
 */
package net.dalrira;

import java.io.Serializable;
import java.util.ArrayList;

public class ProtectInfo implements Serializable {
    private String jid;
    private String protector;
    private int level;
    private int days;
    /**
     * rank can be set but has no getter here.
     */
    private int rank;
    /**
     * One list backs three getters. Changing the list returned by any of them also changes what
     * the other two return.
     */
    private ArrayList descList;
    /**
     * gap is set as an int and read back through getProtectValue; there is no getGap.
     */
    private int gap;
    /**
     * avatar, nick, icon, name, count and value have getters but no setters, so a new instance
     * returns null for each of them.
     */
    private String avatar;
    /**
     * payType is an int code, and the values it may take aren't checked here.
     */
    private int payType;
    private String price;
    private String id;
    private String periodCount;
    private String fee;
    private String nick;
    private String icon;
    private String amount;
    private String protectCount;
    private String name;
    private String count;
    private String value;

    public void setJid(String jid) {
        this.jid = jid;
    }

    public void setProtector(String protector) {
        this.protector = protector;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setDescList(ArrayList descList) {
        this.descList = descList;
    }

    public void setGap(int gap) {
        this.gap = gap;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPeriodCount(String periodCount) {
        this.periodCount = periodCount;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setProtectCount(String protectCount) {
        this.protectCount = protectCount;
    }

    public ArrayList getRights() {
        return descList;
    }

    public int getDuration() {
        return days;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getPayType() {
        return payType;
    }

    public String getPrice() {
        return price;
    }

    public String getId() {
        return id;
    }

    public String getPeriodCount() {
        return periodCount;
    }

    public String getFee() {
        return fee;
    }

    public String getProtectorJid() {
        return protector;
    }

    public String getProtectedJid() {
        return jid;
    }

    public String getNick() {
        return nick;
    }

    public int getProtectValue() {
        return gap;
    }

    public ArrayList getTextItems() {
        return descList;
    }

    public ArrayList getBenefits() {
        return descList;
    }

    public String getIcon() {
        return icon;
    }

    public String getAmount() {
        return amount;
    }

    public String getProtectCount() {
        return protectCount;
    }

    public String getName() {
        return name;
    }

    public String getCount() {
        return count;
    }

    public String getValue() {
        return value;
    }
}
