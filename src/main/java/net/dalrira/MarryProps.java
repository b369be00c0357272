/*
 * Serializable record of one marriage item, such as the style, dress, ring or background that
 * MarryInfo holds, with id, name, price, spend, picture, description, selection flag and type.
 */
package net.dalrira;

import java.io.Serializable;

public class MarryProps implements Serializable {
    private String spend;
    /**
     * One int shared by getCurrencyType and getPriceType, so the two always return the same value.
     */
    private int moneyType;
    private String pic;
    /**
     * Read back through getDescription; pic is likewise read through getIconPath.
     */
    private String content;
    private String id;
    private String name;
    private String price;
    /**
     * Read through both isSelected and isFlagged.
     */
    private boolean selected;
    private int type;

    public void setSpend(String spend) {
        this.spend = spend;
    }

    public void setMoneyType(int moneyType) {
        this.moneyType = moneyType;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getDescription() {
        return content;
    }

    public int getCurrencyType() {
        return moneyType;
    }

    public String getIconPath() {
        return pic;
    }

    public int getPriceType() {
        return moneyType;
    }

    public boolean isFlagged() {
        return selected;
    }

    public int getType() {
        return type;
    }
}
