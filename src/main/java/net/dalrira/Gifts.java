/*
 * A gift record with many string and flag fields, written by setters and read by getters, several
 * of which read the same field. fileUrl is returned by getIcon, getFileId, getFirstImageUrl and
 * getImageUrl; price by getPrice, getCost, getDefaultPrice, getMoney, getWorth and
 * getOriginalPrice; and moneyType by getMoneyType, getCurrency and getPayType. getPriceFor picks a
 * per-vip-level price for a user and falls back to the base price. notice is kept as text, which
 * setNotice writes as "true" or "false" and which is read both raw and as a boolean.
 */
package net.dalrira;

import android.text.TextUtils;
import java.io.Serializable;
import java.util.ArrayList;

public class Gifts implements Serializable {
    private String notice;
    /**
     * String constants for gift type, image format, pay type and money type. MONEY_TYPE_GOLD and
     * CURRENCY_GOLD both hold "gold", so either one matches the same moneyType value.
     */
    public static final String TYPE_SPECIAL = "special";
    public static final String FORMAT_GIF = "gif";
    public static final String PAY_TYPE_SCORE = "score";
    public static final String PAY_TYPE_FLOWER = "flower";
    public static final String MONEY_TYPE_YUANBAO = "yuanbao";
    public static final String MONEY_TYPE_JINDOU = "jindou";
    public static final String MONEY_TYPE_GOLD = "gold";
    public static final String CURRENCY_GOLD = "gold";
    /**
     * Identity, count and name are text, so a count such as "3" has to be parsed before any
     * arithmetic.
     */
    private String id;
    private String count;
    private String name;
    private String fileUrl;
    private String fileId2;
    private String appear;
    /**
     * Sender details: getJid and getSenderJid both read senderJid, and getNick reads senderNick.
     */
    private String senderJid;
    private String senderNick;
    private String senderAvatar;
    private String type;
    private String sender;
    private String customizeId;
    /**
     * customized and customize are separate flags: isCustomGift reads customized, while isEditable
     * reads customize.
     */
    private boolean customized;
    private String giftText;
    private String giftVoice;
    private String backPic;
    private String url2;
    /**
     * moneyType and price are the base currency and amount; getPriceFor returns price whenever no
     * vip price applies.
     */
    private String moneyType;
    private String price;
    /**
     * A long kept exactly as given to setTime; no unit conversion happens here.
     */
    private long time;
    private String senderSex;
    private String voiceLength;
    private boolean custom;
    /**
     * Per-level prices read by getPriceFor; a null or empty one means that level pays the base
     * price.
     */
    private String vip1Price;
    private String vip2Price;
    private String vip3Price;
    private String exchangeCount;
    private String precious;
    private String points;
    private String kind;
    /**
     * timer backs isTimeLimited and limit backs isLimited; both start as false.
     */
    private boolean timer;
    private boolean limit;
    private String index;
    private String sale;
    private boolean celebrity;
    /**
     * hot is the field behind isHotGift.
     */
    private boolean hot;
    private boolean customize;
    private boolean mar;
    private boolean discounted;
    private String discount;
    /**
     * A long kept as given to setDiscountEnd, alongside the discounted flag and discount text.
     */
    private long discountEnd;
    private String desc;
    private String desc2;
    private String freeType;
    private String messageId;
    private String animFlag;
    private boolean locked;
    /**
     * newFlag is read by both isNew and isNewGift, so the two always agree.
     */
    private boolean newFlag;
    private long expireTime;
    private boolean seasonal;
    private String dateLabel;
    private boolean luckGift;
    private boolean royalGift;
    private boolean knightGift;
    private boolean halfGift;
    private boolean restricted;
    private String audioLength;
    private boolean needScore;
    private String score;
    private String previewFileId;
    private String scoreEnabled;
    private String imageFileId;
    private String value;
    private String receivedCount;
    private String senderCount;
    /**
     * A list declared without an element type; getSenders returns this same list object, not a
     * copy.
     */
    private ArrayList senders;
    private String imageFormat;
    private boolean refreshNeeded;
    private boolean titleGift;
    private boolean independenceGift;
    private boolean specialGift;
    private String listLabel;
    private String diamondLabel;
    /**
     * senderName is separate from senderNick, so getSenderName and getNick can differ.
     */
    private String senderName;
    private String image;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setFileId2(String fileId2) {
        this.fileId2 = fileId2;
    }

    public void setAppear(String appear) {
        this.appear = appear;
    }

    public String getSenderJid() {
        return senderJid;
    }

    public void setSenderJid(String senderJid) {
        this.senderJid = senderJid;
    }

    public void setSenderNick(String senderNick) {
        this.senderNick = senderNick;
    }

    public void setSenderAvatar(String senderAvatar) {
        this.senderAvatar = senderAvatar;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public void setCustomizeId(String customizeId) {
        this.customizeId = customizeId;
    }

    public void setCustomized(boolean customized) {
        this.customized = customized;
    }

    public String getGiftText() {
        return giftText;
    }

    public void setGiftText(String giftText) {
        this.giftText = giftText;
    }

    public void setGiftVoice(String giftVoice) {
        this.giftVoice = giftVoice;
    }

    public void setBackPic(String backPic) {
        this.backPic = backPic;
    }

    public void setUrl2(String url2) {
        this.url2 = url2;
    }

    public String getMoneyType() {
        return moneyType;
    }

    public void setMoneyType(String moneyType) {
        this.moneyType = moneyType;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setSenderSex(String senderSex) {
        this.senderSex = senderSex;
    }

    public String getVoiceLength() {
        return voiceLength;
    }

    public void setVoiceLength(String voiceLength) {
        this.voiceLength = voiceLength;
    }

    public void setCustom(boolean custom) {
        this.custom = custom;
    }

    public void setVip1Price(String vip1Price) {
        this.vip1Price = vip1Price;
    }

    public void setVip2Price(String vip2Price) {
        this.vip2Price = vip2Price;
    }

    public void setVip3Price(String vip3Price) {
        this.vip3Price = vip3Price;
    }

    public void setExchangeCount(String exchangeCount) {
        this.exchangeCount = exchangeCount;
    }

    public void setPrecious(String precious) {
        this.precious = precious;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public void setTimer(boolean timer) {
        this.timer = timer;
    }

    public void setLimit(boolean limit) {
        this.limit = limit;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public void setSale(String sale) {
        this.sale = sale;
    }

    public void setCelebrity(boolean celebrity) {
        this.celebrity = celebrity;
    }

    public void setHot(boolean hot) {
        this.hot = hot;
    }

    public void setCustomize(boolean customize) {
        this.customize = customize;
    }

    public void setMar(boolean mar) {
        this.mar = mar;
    }

    public void setDiscounted(boolean discounted) {
        this.discounted = discounted;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setDiscountEnd(long discountEnd) {
        this.discountEnd = discountEnd;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDesc2(String desc2) {
        this.desc2 = desc2;
    }

    /**
     * Another name for fileUrl, the same field as getFileId, getFirstImageUrl and getImageUrl.
     */
    public String getIcon() {
        return fileUrl;
    }

    public String getFreeType() {
        return freeType;
    }

    /**
     * Currency, pay type and money type are all the moneyType field.
     */
    public String getCurrency() {
        return moneyType;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    /**
     * Cost, default price, money, worth and original price all return the base price field, never
     * a vip price.
     */
    public String getCost() {
        return price;
    }

    public String getDefaultPrice() {
        return price;
    }

    public String getPayType() {
        return moneyType;
    }

    public String getDescription() {
        return desc;
    }

    public String getAnimFlag() {
        return animFlag;
    }

    public String getFileId() {
        return fileUrl;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isLimited() {
        return limit;
    }

    public boolean isNew() {
        return newFlag;
    }

    public boolean isTimeLimited() {
        return timer;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public boolean isSeasonal() {
        return seasonal;
    }

    /**
     * The first image is fileUrl and the second is fileId2, which getOverlayImageUrl also returns.
     */
    public String getFirstImageUrl() {
        return fileUrl;
    }

    public String getSecondImageUrl() {
        return fileId2;
    }

    public String getMoney() {
        return price;
    }

    public String getWorth() {
        return price;
    }

    public String getDateLabel() {
        return dateLabel;
    }

    public void setDateLabel(String dateLabel) {
        this.dateLabel = dateLabel;
    }

    public boolean isLuckGift() {
        return luckGift;
    }

    public boolean isRoyalGift() {
        return royalGift;
    }

    public boolean isKnightGift() {
        return knightGift;
    }

    public boolean isHalfGift() {
        return halfGift;
    }

    public boolean isNewGift() {
        return newFlag;
    }

    public boolean isRestricted() {
        return restricted;
    }

    public void setAudioLength(String audioLength) {
        this.audioLength = audioLength;
    }

    public boolean isNeedScore() {
        return needScore;
    }

    public void setNeedScore(boolean needScore) {
        this.needScore = needScore;
    }

    public String getScore() {
        return score;
    }

    public String getPreviewFileId() {
        return previewFileId;
    }

    public String getScoreEnabled() {
        return scoreEnabled;
    }

    public String getImageFileId() {
        return imageFileId;
    }

    public void setImageFileId(String imageFileId) {
        this.imageFileId = imageFileId;
    }

    public String getValue() {
        return value;
    }

    public String getReceivedCount() {
        return receivedCount;
    }

    public String getSenderCount() {
        return senderCount;
    }

    public ArrayList getSenders() {
        return senders;
    }

    public String getImageFormat() {
        return imageFormat;
    }

    /**
     * The title is the gift name, so setName changes both getName and getTitle.
     */
    public String getTitle() {
        return name;
    }

    public boolean isRefreshNeeded() {
        return refreshNeeded;
    }

    public String getImageUrl() {
        return fileUrl;
    }

    public boolean isTitleGift() {
        return titleGift;
    }

    public boolean isHotGift() {
        return hot;
    }

    public boolean isCustomGift() {
        return customized;
    }

    public boolean isIndependenceGift() {
        return independenceGift;
    }

    public boolean isSpecialGift() {
        return specialGift;
    }

    public String getListLabel() {
        return listLabel;
    }

    public String getDiamondLabel() {
        return diamondLabel;
    }

    public String getOverlayImageUrl() {
        return fileId2;
    }

    public String getOriginalPrice() {
        return price;
    }

    /**
     * Reads and writes senderJid, the same field as getSenderJid and setSenderJid.
     */
    public String getJid() {
        return senderJid;
    }

    public void setJid(String senderJid) {
        this.senderJid = senderJid;
    }

    /**
     * The price type comes from kind, not from moneyType.
     */
    public String getPriceType() {
        return kind;
    }

    /**
     * Reads customize, not customized, so it is independent of isCustomGift.
     */
    public boolean isEditable() {
        return customize;
    }

    public String getNick() {
        return senderNick;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getImage() {
        return image;
    }

    /**
     * Raw notice text, null until setNotice runs.
     */
    public String getNotice() {
        return notice;
    }

    /**
     * Only the exact text "true" counts, so null, "TRUE" or "yes" all give false; after
     * setNotice(true) this returns true.
     */
    public boolean isNotice() {
        return "true".equals(notice);
    }

    /**
     * Stores the boolean as text, so getNotice afterwards returns "true" or "false".
     */
    public void setNotice(boolean notice) {
        this.notice = String.valueOf(notice);
    }

    /**
     * The price a user of the given vip level pays: levels 1 to 3 have their own price where the
     * gift names one.
     */
    public String getPriceFor(User user) {
        // Stays null for any level outside 1 to 3, which sends those users to the base price.
        String vipPrice = null;
        // A null user counts as level 0, falls to the default branch and so pays the base price.
        switch (user == null ? 0 : user.getVipLevel()) {
        case 1:
            vipPrice = vip1Price;
            break;
        case 2:
            vipPrice = vip2Price;
            break;
        case 3:
            vipPrice = vip3Price;
            break;
        default:
            break;
        }
        // TextUtils.isEmpty treats null and "" alike: a level-2 user gets price when vip2Price is
        // "" or null, and gets "80" when vip2Price is "80".
        return TextUtils.isEmpty(vipPrice) ? price : vipPrice;
    }

    /**
     * Overloads the no-argument getPrice, which always returns the base price, with a version that
     * passes the user to getPriceFor.
     */
    public String getPrice(User user) {
        return getPriceFor(user);
    }

    /**
     * Starts as "on" for every new instance, while the other fields start as null, false or 0.
     */
    private String noticeSwitch = "on";

    public String getNoticeSwitch() {
        return noticeSwitch;
    }
}
