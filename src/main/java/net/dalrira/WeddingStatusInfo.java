package net.dalrira;

import java.io.Serializable;

/**
 * Holds a wedding's state: a step number, compere, bridegroom and bride values, a role, each
 * partner's name, avatar, id and level, and a scene type and level. Only compere and step can be
 * read back here; the rest have setters alone.
 */
public class WeddingStatusInfo implements Serializable {
    private int step;
    private String compere;
    /**
     * bridegroom and bride are separate from the groom and bride detail fields; no setter fills
     * one from the other.
     */
    private String bridegroom;
    private String bride;
    private String role;
    private String groomName;
    private String groomAvatar;
    private String groomId;
    private String brideName;
    private String sceneType;
    /**
     * Both scene values are text, kept as given.
     */
    private String sceneLevel;
    private String brideId;
    private String brideAvatar;
    private String groomLevel;
    private String brideLevel;

    public void setStep(int step) {
        this.step = step;
    }

    public String getCompere() {
        return compere;
    }

    public void setCompere(String compere) {
        this.compere = compere;
    }

    public void setBridegroom(String bridegroom) {
        this.bridegroom = bridegroom;
    }

    public void setBride(String bride) {
        this.bride = bride;
    }

    /**
     * Returns step, the number given to setStep; 0 until set.
     */
    public int getStatus() {
        return step;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setGroomName(String groomName) {
        this.groomName = groomName;
    }

    public void setGroomAvatar(String groomAvatar) {
        this.groomAvatar = groomAvatar;
    }

    public void setGroomId(String groomId) {
        this.groomId = groomId;
    }

    public void setBrideName(String brideName) {
        this.brideName = brideName;
    }

    public void setSceneType(String sceneType) {
        this.sceneType = sceneType;
    }

    public void setSceneLevel(String sceneLevel) {
        this.sceneLevel = sceneLevel;
    }

    public void setBrideId(String brideId) {
        this.brideId = brideId;
    }

    public void setBrideAvatar(String brideAvatar) {
        this.brideAvatar = brideAvatar;
    }

    public void setGroomLevel(String groomLevel) {
        this.groomLevel = groomLevel;
    }

    public void setBrideLevel(String brideLevel) {
        this.brideLevel = brideLevel;
    }
}
