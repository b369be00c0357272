/*
 * Serializable face entry set by file id and name.
 */
package net.dalrira;

import java.io.Serializable;

public class ChatFace implements Serializable {
    private String fileId;
    private String name;

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The URL returned is the raw file id, not a built address.
     */
    public String getUrl() {
        return fileId;
    }
}
