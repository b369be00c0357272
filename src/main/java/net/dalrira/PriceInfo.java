package net.dalrira;

import java.io.Serializable;

/**
 * Serializable price record. priceValue is a long, while the counts, months, days and level are
 * int. The class does no arithmetic, so overflow and units are up to the caller.
 */
public class PriceInfo implements Serializable {
    private int priceKind;
    private long priceValue;
    private String priceNote;
    private String priceText;
    private String priceLabel;
    private String priceHint;
    private String priceTag;
    private int priceMonths;
    private int priceDays;
    private int priceLevel;
    private int priceCount;
    /**
     * priceKind, priceNote, priceMonths, priceDays, priceTag and priceLevel have setters only.
     * priceFree is independent of priceValue, and setting it does not zero the price.
     */
    private boolean priceFree;
    
    /**
     * @param priceKind the priceKind to set
     */
    public void setPriceKind(int priceKind) {
        this.priceKind = priceKind;
    }
    
    /**
     * @return the priceText
     */
    public String getPriceText() {
        return priceText;
    }
    /**
     * @param priceText the priceText to set
     */
    public void setPriceText(String priceText) {
        this.priceText = priceText;
    }
    /**
     * @return the priceValue
     */
    public long getPriceValue() {
        return priceValue;
    }
    /**
     * @param priceValue the priceValue to set
     */
    public void setPriceValue(long priceValue) {
        this.priceValue = priceValue;
    }
    /**
     * @return the priceCount
     */
    public int getPriceCount() {
        return priceCount;
    }
    /**
     * @param priceCount the priceCount to set
     */
    public void setPriceCount(int priceCount) {
        this.priceCount = priceCount;
    }
    /**
     * @param priceNote the priceNote to set
     */
    public void setPriceNote(String priceNote) {
        this.priceNote = priceNote;
    }
    /**
     * @return the priceLabel
     */
    public String getPriceLabel() {
        return priceLabel;
    }
    /**
     * @param priceLabel the priceLabel to set
     */
    public void setPriceLabel(String priceLabel) {
        this.priceLabel = priceLabel;
    }
    /**
     * @return the priceHint
     */
    public String getPriceHint() {
        return priceHint;
    }
    /**
     * @param priceHint the priceHint to set
     */
    public void setPriceHint(String priceHint) {
        this.priceHint = priceHint;
    }
    /**
     * @param priceMonths the priceMonths to set
     */
    public void setPriceMonths(int priceMonths) {
        this.priceMonths = priceMonths;
    }

    /**
     * @param priceDays the priceDays to set
     */
    public void setPriceDays(int priceDays) {
        this.priceDays = priceDays;
    }
    /**
     * @param priceTag the priceTag to set
     */
    public void setPriceTag(String priceTag) {
        this.priceTag = priceTag;
    }
    /**
     * @param priceLevel the priceLevel to set
     */
    public void setPriceLevel(int priceLevel) {
        this.priceLevel = priceLevel;
    }
    /**
     * @return the priceFree
     */
    public boolean getPriceFree() {
        return priceFree;
    }
    /**
     * @param priceFree the priceFree to set
     */
    public void setPriceFree(boolean priceFree) {
        this.priceFree = priceFree;
    }
}
