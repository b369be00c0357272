package net.dalrira;

import java.io.Serializable;

/**
 * Holds one chat message: its text or voice URL, flags for system and voice messages, the sender's
 * nick and role, a time text, a msgId, a play status and a selection flag. Every field has a
 * setter, and three fields can also be read under a second getter name.
 */
public class WeddingChatMsgInfo implements Serializable {
    private int playStatus;
    private String voiceUrl;
    private String message;
    private boolean systemMessage;
    private String nick;
    private String role;
    private String time;
    /**
     * voice and voiceUrl are set separately; setting a URL does not set this flag.
     */
    private boolean voice;
    private String msgId;
    private boolean selected;

    public int getPlayStatus() {
        return playStatus;
    }

    public void setPlayStatus(int playStatus) {
        this.playStatus = playStatus;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSystemMessage() {
        return systemMessage;
    }

    public String getNick() {
        return nick;
    }

    public String getRole() {
        return role;
    }

    /**
     * Same field as isSystemMessage; both results change together through setSystemMessage.
     */
    public boolean isSystem() {
        return systemMessage;
    }

    /**
     * Same field as getNick, so setNick changes both results.
     */
    public String getNickName() {
        return nick;
    }

    public String getTime() {
        return time;
    }

    /**
     * Returns playStatus, the value getPlayStatus also returns; 0 until set.
     */
    public int getState() {
        return playStatus;
    }

    public boolean isVoice() {
        return voice;
    }

    public String getMsgId() {
        return msgId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSystemMessage(boolean systemMessage) {
        this.systemMessage = systemMessage;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setVoice(boolean voice) {
        this.voice = voice;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }
}
