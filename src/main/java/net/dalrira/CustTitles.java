/*
 * Serializable custom title with two file ids, name, URL, number, plaza id, type and id. The first
 * six have setters, while type and id have only getters.
 */
package net.dalrira;

import java.io.Serializable;

public class CustTitles implements Serializable {
    private String fileId;
    private String fileId2;
    private String name;
    private String url;
    private String number;
    private String plazaId;
    private String type;
    private String id;

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setFileId2(String fileId2) {
        this.fileId2 = fileId2;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setPlazaId(String plazaId) {
        this.plazaId = plazaId;
    }

    public String getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the first file id; fileId2 has a setter only.
     */
    public String getFileId() {
        return fileId;
    }

    /**
     * The number stays as the text it was given.
     */
    public String getNumber() {
        return number;
    }
}
