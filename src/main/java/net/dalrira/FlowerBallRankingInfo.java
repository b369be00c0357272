/*
 * One ranking table: place and gift count are fixed by the constructor, the item list is set
 * afterwards, and title and subtitle are kept with them. items stays null until setItems runs, and
 * getItems returns the stored list itself, so changes made through it show here.
 */
package net.dalrira;

import java.io.Serializable;
import java.util.ArrayList;

public class FlowerBallRankingInfo implements Serializable {
    private ArrayList<FlowerBallRankingItem> items;
    private String place;
    private String giftCount;
    private String title;
    private String subTitle;

    public FlowerBallRankingInfo(String giftCount, String place) {
        this.giftCount = giftCount;
        this.place = place;
    }

    public ArrayList<FlowerBallRankingItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<FlowerBallRankingItem> items) {
        this.items = items;
    }

    public String getPlace() {
        return place;
    }

    public String getGiftCount() {
        return giftCount;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }
}
