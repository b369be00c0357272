/*
 * Read-side view of an organization's details: name, notice, entry and privacy settings, level
 * data, member counts and lists, funds, QR code, logo and description. Many fields have two or
 * three getters with different names that return the same field, such as getLogo and getAvatar,
 * getNotice and getAnnouncement, or getMemberLimit, getMaxMemberCount and getTotalCount, so any of
 * those names reads the same value. setMemberCount is the only setter declared in this class.
 */
package net.dalrira;

import java.io.Serializable;
import java.util.ArrayList;

public class OrganizationInfo implements Serializable {
    private String name;
    private String id;
    private String notice;
    private String canEnter;
    private String background;
    private int levelType;
    private String title;
    private String location;
    private String level;
    private String typeName;
    private String experience;
    private String maxExperience;
    private int starUnits;
    /**
     * memberCount is an int but memberLimit is a string, so a check such as 48 against "50" needs
     * the limit parsed first.
     */
    private int memberCount;
    private String memberLimit;
    /**
     * The member, partner and VIP lists are raw ArrayLists returned as the stored references. Each
     * getter returns null while its list is unset.
     */
    private ArrayList members;
    private ArrayList partners;
    private ArrayList vipMembers;
    private int memberRole;
    private String fundNumber;
    private String qrCodeUrl;
    private String logo;
    private String privacySetting;
    /**
     * description backs both getIntro and getDescription.
     */
    private String description;

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public String getNotice() {
        return notice;
    }

    public String getCanEnter() {
        return canEnter;
    }

    public String getAvatar() {
        return logo;
    }

    public String getBackground() {
        return background;
    }

    public int getLevelType() {
        return levelType;
    }

    public String getTitle() {
        return title;
    }

    public String getLocation() {
        return location;
    }

    public String getLevel() {
        return level;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getExperience() {
        return experience;
    }

    public String getMaxExperience() {
        return maxExperience;
    }

    public int getStarUnits() {
        return starUnits;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public String getMemberLimit() {
        return memberLimit;
    }

    public ArrayList getMembers() {
        return members;
    }

    public ArrayList getPartners() {
        return partners;
    }

    public ArrayList getVipMembers() {
        return vipMembers;
    }

    public int getMemberRole() {
        return memberRole;
    }

    public String getFundNumber() {
        return fundNumber;
    }

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public String getLogo() {
        return logo;
    }

    public String getAnnouncement() {
        return notice;
    }

    public String getMaxMemberCount() {
        return memberLimit;
    }

    public String getPrivacySetting() {
        return privacySetting;
    }

    public String getIntro() {
        return description;
    }

    /**
     * Returns the same field as getLevelType; likewise getGradeName matches getTypeName and
     * getGrade matches getLevel.
     */
    public int getGradeType() {
        return levelType;
    }

    public String getGradeName() {
        return typeName;
    }

    public String getGrade() {
        return level;
    }

    public String getDescription() {
        return description;
    }

    public int getStars() {
        return starUnits;
    }

    /**
     * Returns the same value as getMemberCount, so setMemberCount changes what both return.
     */
    public int getCurrentCount() {
        return memberCount;
    }

    public String getTotalCount() {
        return memberLimit;
    }

    public ArrayList getVips() {
        return vipMembers;
    }

    public int getRole() {
        return memberRole;
    }

    public String getFunds() {
        return fundNumber;
    }

    public String getQrCode() {
        return qrCodeUrl;
    }
}
