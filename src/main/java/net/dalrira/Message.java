/*
 * Holds one chat message: ids, sender and recipient jids and nicknames, body text, dates, media
 * paths and lengths, gift, face, praise, ball and notice data, and read, outgoing and state flags.
 * Several accessors are aliases over a shared field, so a value set under one name appears under
 * another. generateId gives the message a local id. buildPacket turns the id, recipient and body
 * into an XML chat stanza, creating the id first when none is set.
 */
package net.dalrira;

import android.text.TextUtils;
import com.elvavan.cnmeach.newpack.util.NumericUtils;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class Message implements Serializable {
    /**
     * Shared by every instance and raised once per generateId call; being static, it is not part
     * of the serialized form.
     */
    private static int idCounter;
    /**
     * Filled from text by setSubType and returned as an int by getSubType.
     */
    private int subType;
    public boolean hasLink;
    public String localBody;
    public String status;
    public String packet;
    public String messageId;
    /**
     * Set by setId or generateId and written into the stanza's id attribute by buildPacket.
     */
    private String id;
    /**
     * date, receivedDate and sentDate are three separate values; only date has a setter here.
     */
    private Date date;
    private int type;
    private String from;
    private String fileId;
    /**
     * The Gifts object is held apart from the giftId string, so setting one leaves the other
     * unchanged.
     */
    private Gifts gift;
    private boolean outgoing;
    /**
     * Written by setFromJid or setSender and read by getFromJid or getSender.
     */
    private String fromJid;
    /**
     * Written by setBody, setContent and setText and read by getBody and getContent; buildPacket
     * escapes it into the stanza body.
     */
    private String body;
    private String gameData;
    private boolean playingAnim;
    private String toJid;
    private boolean autoSent;
    private String robotSessionId;
    private String robotChatIndex;
    private String robotChatResp;
    private boolean robot;
    /**
     * Read by both getPicPath and getFilePath.
     */
    private String filePath;
    /**
     * One int written by both setState overloads and returned by getState.
     */
    private int state;
    private String voiceLength;
    private ChatFace face;
    private String giftId;
    private String extra;
    private String tipType;
    private String ownerJid;
    private boolean notice;
    private Praise praise;
    private boolean read;
    private String fileName;
    private String msgId;
    /**
     * Set by setThreadJid or setChatWith and read by getPeerJid.
     */
    private String threadJid;
    /**
     * Also set by setTarget(String) and read by getTargetName; toNickname is a separate field with
     * its own accessors.
     */
    private String toNick;
    /**
     * Read by both getSenderName and getNickName; fromNickname is a separate field.
     */
    private String fromNick;
    /**
     * The recipient that buildPacket places, escaped, in the stanza's to attribute.
     */
    private String to;
    private boolean voice;
    private boolean fromMe;
    /**
     * Kept apart from type, which getType and setType use; getType does not read this field.
     */
    private int messageType;
    private String messageKey;
    private Ball ball;
    private String jid;
    private String fileUrl;
    private String audioLength;
    private String avatar;
    private Date receivedDate;
    private String extraData;
    private String extraInfo;
    private Date sentDate;
    private String toNickname;
    private String fromNickname;
    private String fromAvatar;
    private String key;
    /**
     * Written only by setTarget(int), independent of the setTarget(String) overload.
     */
    private int target;
    private String displayName;
    private String mediaUrl;
    private String mediaExtra;
    private String ownerId;
    /**
     * Created with each instance and never replaced, since no setter exists, so getButtons returns
     * the same list on every call.
     */
    private ArrayList buttons = new ArrayList();

    public String getContent() {
        return body;
    }

    public void setContent(String body) {
        this.body = body;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getPicPath() {
        return filePath;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setGift(Gifts gift) {
        this.gift = gift;
    }

    public void setOutgoing(boolean outgoing) {
        this.outgoing = outgoing;
    }

    public String getFromJid() {
        return fromJid;
    }

    public void setFromJid(String fromJid) {
        this.fromJid = fromJid;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setGameData(String gameData) {
        this.gameData = gameData;
    }

    public void setPlayingAnim(boolean playingAnim) {
        this.playingAnim = playingAnim;
    }

    public String getToJid() {
        return toJid;
    }

    public void setToJid(String toJid) {
        this.toJid = toJid;
    }

    public void setAutoSent(boolean autoSent) {
        this.autoSent = autoSent;
    }

    public void setRobotSessionId(String robotSessionId) {
        this.robotSessionId = robotSessionId;
    }

    public void setRobotChatResp(String robotChatResp) {
        this.robotChatResp = robotChatResp;
    }

    public void setRobotChatIndex(String robotChatIndex) {
        this.robotChatIndex = robotChatIndex;
    }

    public void setRobot(boolean robot) {
        this.robot = robot;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setVoiceLength(String voiceLength) {
        this.voiceLength = voiceLength;
    }

    public void setFace(ChatFace face) {
        this.face = face;
    }

    public String getGiftId() {
        return giftId;
    }

    public String getExtra() {
        return extra;
    }

    public String getTipType() {
        return tipType;
    }

    public void setTipType(String tipType) {
        this.tipType = tipType;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setOwnerJid(String ownerJid) {
        this.ownerJid = ownerJid;
    }

    public String getPeerJid() {
        return threadJid;
    }

    public boolean isNotice() {
        return notice;
    }

    public String getSenderName() {
        return fromNick;
    }

    public Praise getPraise() {
        return praise;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setThreadJid(String threadJid) {
        this.threadJid = threadJid;
    }

    public void setToNick(String toNick) {
        this.toNick = toNick;
    }

    public void setFromNick(String fromNick) {
        this.fromNick = fromNick;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public void setVoice(boolean voice) {
        this.voice = voice;
    }

    public void setFromMe(boolean fromMe) {
        this.fromMe = fromMe;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public String getMessageKey() {
        return messageKey;
    }

    public Ball getBall() {
        return ball;
    }

    public void setBall(Ball ball) {
        this.ball = ball;
    }

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public String getTargetName() {
        return toNick;
    }

    public String getSender() {
        return fromJid;
    }

    public void setSender(String fromJid) {
        this.fromJid = fromJid;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setAudioLength(String audioLength) {
        this.audioLength = audioLength;
    }

    public String getNickName() {
        return fromNick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public Date getReceivedDate() {
        return receivedDate;
    }

    public String getExtraData() {
        return extraData;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public Date getSentDate() {
        return sentDate;
    }

    public void setToNickname(String toNickname) {
        this.toNickname = toNickname;
    }

    public void setFromNickname(String fromNickname) {
        this.fromNickname = fromNickname;
    }

    public void setFromAvatar(String fromAvatar) {
        this.fromAvatar = fromAvatar;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setTarget(int target) {
        this.target = target;
    }

    /** The target's name, as getTargetName reads it back. */
    public void setTarget(String targetName) {
        this.toNick = targetName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setChatWith(String threadJid) {
        this.threadJid = threadJid;
    }

    public void setText(String body) {
        this.body = body;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public void setMediaExtra(String mediaExtra) {
        this.mediaExtra = mediaExtra;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        // The int comes from NumericUtils.parseIntOrDefault, with 0 passed as the fallback
        // argument.
        this.subType = NumericUtils.parseIntOrDefault(subType, 0);
    }

    /**
     * Gives the message an id of its own, unique on this device.
     */
    public void generateId() {
        // The counter is raised before use, so the first id after the class loads ends in _1; at a
        // currentTimeMillis of 1000 with idCounter at 4 the id is "m1000_5". The counter keeps two
        // ids made in the same millisecond apart.
        id = "m" + System.currentTimeMillis() + "_" + (++idCounter);
    }

    /**
     * The chat stanza that carries this message to its recipient.
     */
    public String buildPacket() {
        // A message without an id gets one here, so the stanza always carries an id attribute, and
        // that id stays stored on the message.
        if (id == null) {
            generateId();
        }
        // htmlEncode escapes markup characters in the recipient and body, so a body such as a<b is
        // written as a&lt;b and cannot break the XML. The id is inserted as it stands.
        return "<message id=\"" + id + "\" to=\"" + TextUtils.htmlEncode(String.valueOf(to)) + "\" type=\"chat\"><body>"
                + TextUtils.htmlEncode(String.valueOf(body)) + "</body></message>";
    }

    public void setState(boolean state) {
        // Maps the flag onto the shared int: true stores 1 and false stores 0, so getState then
        // returns 1 or 0.
        this.state = state ? 1 : 0;
    }

    public boolean isOutgoing() {
        return outgoing;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getVoiceLength() {
        return voiceLength;
    }

    public int getState() {
        return state;
    }

    public String getOwnerJid() {
        return ownerJid;
    }

    public String getFromNickname() {
        return fromNickname;
    }

    public String getToNickname() {
        return toNickname;
    }

    public String getFromAvatar() {
        return fromAvatar;
    }

    public ChatFace getFace() {
        return face;
    }

    public Gifts getGift() {
        return gift;
    }

    /** The link buttons of a notice, as ButtonInfo items; empty for other messages. */
    public ArrayList getButtons() {
        // Hands out the live list, so items a caller adds stay in this message.
        return buttons;
    }
}
