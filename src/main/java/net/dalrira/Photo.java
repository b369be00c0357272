/*
 * Holds one photo's ids, paths and urls for the full and small images, plus flags. Many getters
 * are aliases over a single field: getSrcUrl and getPhotoUrl return largePic, getThumbnailUrl
 * returns smallPic, getFileId returns picId, and isAvatar returns keyPhoto. Which getter a caller
 * picks therefore decides which field it reads, so setting url or thumbUrl doesn't change
 * getSrcUrl or getThumbnailUrl.
 */
package net.dalrira;

import java.io.Serializable;

public class Photo implements Serializable {
    private String picId;
    private String picPath;
    private String thumbId;
    private String thumbPath;
    private boolean vauthed;
    private String index;
    private String smallPic;
    private String largePic;
    private String url;
    private String thumbUrl;
    private String fileName;
    private String localPath;
    private boolean keyPhoto;
    private boolean privateFlag;
    private String thumbnailPath;

    public String getPicId() {
        return picId;
    }

    public void setPicId(String picId) {
        this.picId = picId;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public String getThumbId() {
        return thumbId;
    }

    public void setThumbId(String thumbId) {
        this.thumbId = thumbId;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public boolean isVauthed() {
        return vauthed;
    }

    public void setVauthed(boolean vauthed) {
        this.vauthed = vauthed;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getSmallPic() {
        return smallPic;
    }

    public void setSmallPic(String smallPic) {
        this.smallPic = smallPic;
    }

    public String getLargePic() {
        return largePic;
    }

    public void setLargePic(String largePic) {
        this.largePic = largePic;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The full-size url comes from largePic, not from url. Setting largePic updates both this
     * getter and getPhotoUrl.
     */
    public String getSrcUrl() {
        return largePic;
    }

    /**
     * Reads smallPic, which is independent of thumbUrl and thumbPath.
     */
    public String getThumbnailUrl() {
        return smallPic;
    }

    /**
     * The avatar state is the keyPhoto flag written by setKeyPhoto.
     */
    public boolean isAvatar() {
        return keyPhoto;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getPhotoUrl() {
        return largePic;
    }

    public void setKeyPhoto(boolean keyPhoto) {
        this.keyPhoto = keyPhoto;
    }

    /**
     * privateFlag has no setter, so a newly built Photo reports false here.
     */
    public boolean isPrivate() {
        return privateFlag;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    /**
     * Returns the same value as getPicId.
     */
    public String getFileId() {
        return picId;
    }
}
