/*
 * Serializable ball record that RankGameRequestReceiver reads for throwing a ball and for
 * answering one. A throw takes target, beans, giftId, text, voiceId and voiceLength, while an
 * answer takes only id. Several getters share fields: getContent() returns text and getAvatar()
 * returns sender.
 */
package net.dalrira;

import java.io.Serializable;

public class Ball implements Serializable {
    private String waitTime;
    private String type;
    private String key;
    private String sender;
    /**
     * The one int among the thrown fields; the receiver turns it into text, so 0 is sent as "0"
     * rather than empty.
     */
    private int target;
    private String displayName;
    private String text;
    private String mediaUrl;
    private String mediaExtra;
    private String owner;
    private String nickname;
    /**
     * Held as a long, unlike waitTime, which is held as a string.
     */
    private long sendTime;
    private String gender;
    private String firmType;
    /**
     * coins and cost are ints set and read directly, while beans is a string.
     */
    private int coins;
    private String giftIcon;
    private int cost;
    /**
     * count, pickedCount and totalCount are kept as strings; nothing here compares or adds them.
     */
    private String count;
    private String pickedCount;
    private String totalCount;
    private String voiceId;
    private String voiceLength;
    /**
     * A string, like voiceId and voiceLength; a null one goes into the throw request as an empty
     * element.
     */
    private String beans;
    /**
     * The only field the answer request reads; a ball answered without it sends an empty id.
     */
    private String id;
    private String jid;
    private String messageKey;
    /**
     * giftId is what the throw request sends; gift, set by setGift, is a separate field.
     */
    private String giftId;
    private String gift;

    public void setType(String type) {
        this.type = type;
    }

    public String getKey() {
        return key;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public int getTarget() {
        return target;
    }

    public void setTarget(int target) {
        this.target = target;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public String getMediaExtra() {
        return mediaExtra;
    }

    /**
     * Returns text, the same field that getText() and setText() use.
     */
    public String getContent() {
        return text;
    }

    public String getOwner() {
        return owner;
    }

    /**
     * Returns sender, the same field getSender() returns; there is no separate avatar field.
     */
    public String getAvatar() {
        return sender;
    }

    public String getNickname() {
        return nickname;
    }

    public long getSendTime() {
        return sendTime;
    }

    public String getGender() {
        return gender;
    }

    public String getFirmType() {
        return firmType;
    }

    public int getCoins() {
        return coins;
    }

    public String getGiftIcon() {
        return giftIcon;
    }

    public int getCost() {
        return cost;
    }

    public String getCount() {
        return count;
    }

    public String getPickedCount() {
        return pickedCount;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public void setCost(int cost) {
        this.cost = cost;
    }

    public void setGiftIcon(String giftIcon) {
        this.giftIcon = giftIcon;
    }

    public void setPickedCount(String pickedCount) {
        this.pickedCount = pickedCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    public void setWaitTime(String waitTime) {
        this.waitTime = waitTime;
    }

    public String getVoiceId() {
        return voiceId;
    }

    public String getVoiceLength() {
        return voiceLength;
    }

    public String getBeans() {
        return beans;
    }

    public String getGiftId() {
        return giftId;
    }

    public void setVoiceId(String voiceId) {
        this.voiceId = voiceId;
    }

    public void setVoiceLength(String voiceLength) {
        this.voiceLength = voiceLength;
    }

    public void setBeans(String beans) {
        this.beans = beans;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public void setMessageKey(String messageKey) {
        this.messageKey = messageKey;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public void setGift(String gift) {
        this.gift = gift;
    }

    public String getWaitTime() {
        return waitTime;
    }
}
