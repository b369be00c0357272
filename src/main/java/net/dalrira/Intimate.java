/*
 * Holds a group record with its members, level, score, flags and an error code. Several getters
 * read the same field under different names: getCode, getStatusCode and getResultCode all return
 * errorCode; getName and getSwornName return name; getId and getSwornId return id; getInviterJid
 * and getOwnerJid return launch; getFellows and getMembers return the one fellows list. Changing
 * one of these fields through its setter therefore changes every alias at once.
 */
package net.dalrira;

import java.io.Serializable;
import java.util.ArrayList;

public class Intimate implements Serializable {
    private String id;
    private String status;
    private String name;
    private String launch;
    private String callName;
    private String isAddNew;
    private String isModInfo;
    /**
     * isMeJoin and the meJoin field below are two separate ints; setting one leaves the other
     * unchanged, at 0 by default.
     */
    private int isMeJoin;
    private String errorCode;
    private String totemPic;
    /**
     * Starts as an empty list, so getFellows and getMembers return non-null until setFellows(null)
     * is called.
     */
    private ArrayList<Fellow> fellows = new ArrayList<Fellow>();
    private int meJoin;
    private String action;
    private String state;
    private String level;
    private String levelName;
    private String tache;
    private String upTache;
    private String score;
    private String type;
    private boolean leader;
    /**
     * rank is a String here, unlike the int ranks in HorseRankDetail and KgeRankForDetailsInfo.
     */
    private String rank;
    private boolean nameChanged;
    private boolean rankChanged;
    private int days;
    private String currentValue;
    private String maxValue;
    private boolean sworn;
    private int dissolveFlag;
    private String forceFlag;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * This single value backs both getInviterJid and getOwnerJid.
     */
    public void setLaunch(String launch) {
        this.launch = launch;
    }

    public void setCallName(String callName) {
        this.callName = callName;
    }

    public void setIsAddNew(String isAddNew) {
        this.isAddNew = isAddNew;
    }

    public void setIsModInfo(String isModInfo) {
        this.isModInfo = isModInfo;
    }

    public void setIsMeJoin(int isMeJoin) {
        this.isMeJoin = isMeJoin;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setTotemPic(String totemPic) {
        this.totemPic = totemPic;
    }

    /**
     * Returns the stored list itself, so changes made through it stay on this object.
     */
    public ArrayList<Fellow> getFellows() {
        return fellows;
    }

    /**
     * Stores the caller's list by reference, and both getFellows and getMembers then return it.
     */
    public void setFellows(ArrayList<Fellow> fellows) {
        this.fellows = fellows;
    }

    public void setMeJoin(int meJoin) {
        this.meJoin = meJoin;
    }

    public ArrayList<Fellow> getMembers() {
        return fellows;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public void setTache(String tache) {
        this.tache = tache;
    }

    public void setUpTache(String upTache) {
        this.upTache = upTache;
    }

    public String getCode() {
        return errorCode;
    }

    public String getScore() {
        return score;
    }

    public String getType() {
        return type;
    }

    public String getStatusCode() {
        return errorCode;
    }

    public boolean isLeader() {
        return leader;
    }

    public String getInviterJid() {
        return launch;
    }

    /**
     * True only when action equals "agree" exactly, case-sensitive: "Agree" or a null action gives
     * false, and calling equals on the literal avoids a NullPointerException when action is null.
     */
    public boolean isAccepted() {
        return "agree".equals(action);
    }

    public String getResultCode() {
        return errorCode;
    }

    public String getSwornName() {
        return name;
    }

    public String getSwornId() {
        return id;
    }

    public String getRank() {
        return rank;
    }

    public boolean isNameChanged() {
        return nameChanged;
    }

    public boolean isRankChanged() {
        return rankChanged;
    }

    public String getOwnerJid() {
        return launch;
    }

    public int getDays() {
        return days;
    }

    public String getCurrentValue() {
        return currentValue;
    }

    public String getMaxValue() {
        return maxValue;
    }

    public boolean isSworn() {
        return sworn;
    }

    public int getDissolveFlag() {
        return dissolveFlag;
    }

    public String getForceFlag() {
        return forceFlag;
    }
}
