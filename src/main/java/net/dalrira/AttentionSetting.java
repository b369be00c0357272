/*
 * Serializable attention settings holding an int error code and string options for online,
 * signature, voice and photo.
 */
package net.dalrira;

import java.io.Serializable;

public class AttentionSetting implements Serializable {
    private int errorCode;
    /**
     * Each option is kept as the string it was set to; this class neither parses nor checks it.
     */
    private String online;
    private String sig;
    private String voice;
    private String photo;

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setOnline(String online) {
        this.online = online;
    }

    public void setSig(String sig) {
        this.sig = sig;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getOnline() {
        return online;
    }

    public String getSig() {
        return sig;
    }

    public String getVoice() {
        return voice;
    }

    public String getPhoto() {
        return photo;
    }
}
