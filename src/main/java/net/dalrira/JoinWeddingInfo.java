/*
 * Holds one wedding's data: groom and bride details, the wedding id, the viewer's role, the step,
 * style choices, compere texts and level strings. Many getters rename a field: getWeddingId reads
 * marryId, getRole reads myActor, getGroomName and getBrideName read the nicks, getGroomId and
 * getBrideId read the jids, and getStatus reads step. getSceneType is the only getter that
 * converts a value rather than returning a field directly.
 */
package net.dalrira;

import java.io.Serializable;
import java.util.ArrayList;

public class JoinWeddingInfo implements Serializable {
    /**
     * Groom and bride fields mirror each other one for one: jid, nick, avatar, swear text, swear
     * voice and introduce exist for each side.
     */
    private String groomJid;
    private String groomNick;
    private String groomAvatar;
    private String groomSwearText;
    private String groomSwearVoice;
    private String groomIntroduce;
    private String brideJid;
    private String brideNick;
    private String brideAvatar;
    private String brideSwearText;
    private String brideSwearVoice;
    private String brideIntroduce;
    private String marryId;
    private String myActor;
    /**
     * An int that getStatus returns unchanged; it is 0 until setStep is called.
     */
    private int step;
    private String guests;
    private int style;
    private int dress;
    private int ring;
    /**
     * An empty raw list from construction that is never replaced, so getFastDataList never returns
     * null.
     */
    private ArrayList fastDataList = new ArrayList();
    private String compere;
    private String groomIntroCompere;
    private String brideIntroCompere;
    private String oathCompere;
    private String ringCompere;
    private int backPic;
    /**
     * These three level values are strings, separate from the int style that getSceneType
     * converts.
     */
    private String sceneLevel;
    private String groomLevel;
    private String brideLevel;

    public void setGroomJid(String groomJid) {
        this.groomJid = groomJid;
    }

    public void setGroomNick(String groomNick) {
        this.groomNick = groomNick;
    }

    public String getGroomAvatar() {
        return groomAvatar;
    }

    public void setGroomAvatar(String groomAvatar) {
        this.groomAvatar = groomAvatar;
    }

    public void setGroomSwearText(String groomSwearText) {
        this.groomSwearText = groomSwearText;
    }

    public String getGroomSwearVoice() {
        return groomSwearVoice;
    }

    public void setGroomSwearVoice(String groomSwearVoice) {
        this.groomSwearVoice = groomSwearVoice;
    }

    public void setGroomIntroduce(String groomIntroduce) {
        this.groomIntroduce = groomIntroduce;
    }

    public void setBrideJid(String brideJid) {
        this.brideJid = brideJid;
    }

    public void setBrideNick(String brideNick) {
        this.brideNick = brideNick;
    }

    public String getBrideAvatar() {
        return brideAvatar;
    }

    public void setBrideAvatar(String brideAvatar) {
        this.brideAvatar = brideAvatar;
    }

    public void setBrideSwearText(String brideSwearText) {
        this.brideSwearText = brideSwearText;
    }

    public void setBrideSwearVoice(String brideSwearVoice) {
        this.brideSwearVoice = brideSwearVoice;
    }

    public void setBrideIntroduce(String brideIntroduce) {
        this.brideIntroduce = brideIntroduce;
    }

    public void setMarryId(String marryId) {
        this.marryId = marryId;
    }

    public void setMyActor(String myActor) {
        this.myActor = myActor;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public void setGuests(String guests) {
        this.guests = guests;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setDress(int dress) {
        this.dress = dress;
    }

    public void setRing(int ring) {
        this.ring = ring;
    }

    /**
     * Returns this list itself, so elements added through the returned reference stay on this
     * object.
     */
    public ArrayList getFastDataList() {
        return fastDataList;
    }

    public void setCompere(String compere) {
        this.compere = compere;
    }

    public void setGroomIntroCompere(String groomIntroCompere) {
        this.groomIntroCompere = groomIntroCompere;
    }

    public void setBrideIntroCompere(String brideIntroCompere) {
        this.brideIntroCompere = brideIntroCompere;
    }

    public void setOathCompere(String oathCompere) {
        this.oathCompere = oathCompere;
    }

    public void setRingCompere(String ringCompere) {
        this.ringCompere = ringCompere;
    }

    public void setBackPic(int backPic) {
        this.backPic = backPic;
    }

    public String getWeddingId() {
        return marryId;
    }

    public String getRole() {
        return myActor;
    }

    public String getGroomName() {
        return groomNick;
    }

    public String getGroomId() {
        return groomJid;
    }

    public String getBrideId() {
        return brideJid;
    }

    public String getBrideName() {
        return brideNick;
    }

    /**
     * Uses String.valueOf on the int style, so style 3 gives "3" and a style never set gives "0",
     * never null.
     */
    public String getSceneType() {
        return String.valueOf(style);
    }

    public String getSceneLevel() {
        return sceneLevel;
    }

    public String getGroomLevel() {
        return groomLevel;
    }

    public String getBrideLevel() {
        return brideLevel;
    }

    /**
     * Exposes step under the name status; for example, after setStep(2) this returns 2.
     */
    public int getStatus() {
        return step;
    }
}
