/*
 * Mission award amounts held as strings: jindou, glamour, coins and points, plus title and
 * content. setJindou and setGold both write jindou, which getGold reads; setGlamour and setSilver
 * both write glamour, which getSilver reads. Since two setters share each field, the last one
 * called wins.
 */
package net.dalrira;

import java.io.Serializable;

public class GetMissionAwardResult implements Serializable {
    private String jindou;
    private String glamour;
    private String coins;
    private String points;
    private String title;
    private String content;

    public void setJindou(String jindou) {
        this.jindou = jindou;
    }

    public void setGlamour(String glamour) {
        this.glamour = glamour;
    }

    public String getCoins() {
        return coins;
    }

    public void setCoins(String coins) {
        this.coins = coins;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getTitle() {
        return title;
    }

    public String getGold() {
        return jindou;
    }

    public void setGold(String jindou) {
        this.jindou = jindou;
    }

    public String getContent() {
        return content;
    }

    public String getSilver() {
        return glamour;
    }

    public void setSilver(String glamour) {
        this.glamour = glamour;
    }
}
