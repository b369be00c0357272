/*
 * Describes one item priced in points: an id, a picUrl, the points, sales and a redirect link.
 * getPrice returns the same points value as getPoints, getImageUrl returns picUrl, and getLinkUrl
 * returns redirect.
 */
package net.dalrira;

import java.io.Serializable;

public class PointsGood implements Serializable {
    private int id;
    private String picUrl;
    private int points;
    private int sales;
    private String redirect;

    public void setId(int id) {
        this.id = id;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public void setSales(int sales) {
        this.sales = sales;
    }

    public void setRedirect(String redirect) {
        this.redirect = redirect;
    }

    public int getPrice() {
        return points;
    }

    public String getImageUrl() {
        return picUrl;
    }

    public String getLinkUrl() {
        return redirect;
    }
}
