package net.dalrira;

import java.io.Serializable;

/**
 * Prices are long and discounts are int. The class does no arithmetic on them, so the caller
 * decides their units and ranges.
 */
public class GuardPrice implements Serializable {
    private long monthlyPrice;
    private int discount;
    private long yearlyPrice;
    private int yearlyDiscount;
    private int guardDays;
    /**
     * @return the monthlyPrice
     */
    public long getMonthlyPrice() {
        return monthlyPrice;
    }
    /**
     * @param monthlyPrice the monthlyPrice to set
     */
    public void setMonthlyPrice(long monthlyPrice) {
        this.monthlyPrice = monthlyPrice;
    }
    
    
    /**
     * @param discount the discount to set
     */
    public void setDiscount(int discount) {
        this.discount = discount;
    }
    /**
     * @return the yearlyPrice
     */
    public long getYearlyPrice() {
        return yearlyPrice;
    }
    /**
     * @param yearlyPrice the yearlyPrice to set
     */
    public void setYearlyPrice(long yearlyPrice) {
        this.yearlyPrice = yearlyPrice;
    }
    /**
     * @return the yearlyDiscount
     */
    public int getYearlyDiscount() {
        return yearlyDiscount;
    }
    /**
     * @param yearlyDiscount the yearlyDiscount to set
     */
    public void setYearlyDiscount(int yearlyDiscount) {
        this.yearlyDiscount = yearlyDiscount;
    }
    /**
     * @return the guardDays
     */
    public int getGuardDays() {
        return guardDays;
    }
    /**
     * @param guardDays the guardDays to set
     */
    public void setGuardDays(int guardDays) {
        this.guardDays = guardDays;
    }
}
