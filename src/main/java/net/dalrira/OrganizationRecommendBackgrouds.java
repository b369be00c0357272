/*
 * Pairs two file ids that are fixed by the constructor, since there are no setters. Only
 * largeFileId can be read back.
 */
package net.dalrira;

import java.io.Serializable;

public class OrganizationRecommendBackgrouds implements Serializable {
    private String fileId;
    private String largeFileId;

    public OrganizationRecommendBackgrouds(String fileId, String largeFileId) {
        this.fileId = fileId;
        this.largeFileId = largeFileId;
    }

    public String getLargeFileId() {
        return largeFileId;
    }
}
