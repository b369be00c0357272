/*
 * Serializable dating scene: ids for a small image, a large image and music, a yinbi value as
 * text, a selected flag, an optional built-in scene and an int status. Setters take the raw field
 * names while most getters rename them, and three setters write the one status field.
 */
package net.dalrira;

import com.elvavan.cnmeach.scene.DefaultSecne;
import java.io.Serializable;

public class DatingScene implements Serializable {
    private String id;
    private String fileId;
    private String name;
    private String largeFileId;
    private String musicFileId;
    private String yinbi;
    private DefaultSecne defaultScene;
    private boolean selected;
    private SceneInfo sceneInfo;
    private int status;
    private int sceneType;
    private String owner;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLargeFileId(String largeFileId) {
        this.largeFileId = largeFileId;
    }

    public void setMusicFileId(String musicFileId) {
        this.musicFileId = musicFileId;
    }

    public void setYinbi(String yinbi) {
        this.yinbi = yinbi;
    }

    /** Whether the user has bought the scene (1) or not (0), read back as getStatus. */
    public void setPurchased(int purchased) {
        // Writes the same status field as setOwned and setStatus, so whichever of them runs last
        // wins.
        this.status = purchased;
    }

    public DefaultSecne getDefaultScene() {
        return defaultScene;
    }

    public void setDefaultScene(DefaultSecne defaultScene) {
        this.defaultScene = defaultScene;
    }

    /**
     * The background id is the large file id.
     */
    public String getBackgroundId() {
        return largeFileId;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Same field as setPurchased and setStatus.
     */
    public void setOwned(int owned) {
        this.status = owned;
    }

    /**
     * sceneInfo, sceneType and owner have getters only and read as null or 0 on a fresh object.
     */
    public SceneInfo getSceneInfo() {
        return sceneInfo;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /** The built-in scene this entry stands for, or null for a scene from the server. */
    public DefaultSecne getLocalScene() {
        // Returns the same field as getDefaultScene.
        return defaultScene;
    }

    /**
     * The image URL is the small file id; the large one comes from getBackgroundId.
     */
    public String getImageUrl() {
        return fileId;
    }

    /**
     * Returns the music file id.
     */
    public String getOpUrl() {
        return musicFileId;
    }

    public int getSceneType() {
        return sceneType;
    }

    /**
     * The title is the name field.
     */
    public String getTitle() {
        return name;
    }

    /**
     * Reads the flag set by setSelected.
     */
    public boolean isChecked() {
        return selected;
    }

    public String getOwner() {
        return owner;
    }
}
