/*
 * Serializable description of a main-page activity entry with icon id, number, link, type, title,
 * description and button text. Several getters return the same field under different names, so one
 * setter feeds more than one getter.
 */
package net.dalrira;

import java.io.Serializable;

public class MainPageActivityVote implements Serializable {
    /**
     * Returned by getIcon; setFileId is the only writer.
     */
    private String fileId;
    /**
     * Read back through getText, the only getter for this field.
     */
    private String number;
    /**
     * Returned by both getUrl and getEventUrl.
     */
    private String url;
    /**
     * getStatus returns this same type string as getType.
     */
    private String type;
    /**
     * Returned by getTitle, getName and getDialogTitle alike, so setTitle changes all three.
     */
    private String title;
    /**
     * Returned by both getContent and getDialogContent.
     */
    private String description;
    private String buttonText;

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIcon() {
        return fileId;
    }

    public String getName() {
        return title;
    }

    public String getText() {
        return number;
    }

    public String getEventUrl() {
        return url;
    }

    public String getContent() {
        return description;
    }

    public String getDialogTitle() {
        return title;
    }

    public String getDialogContent() {
        return description;
    }

    public String getStatus() {
        return type;
    }

    public String getButtonText() {
        return buttonText;
    }
}
