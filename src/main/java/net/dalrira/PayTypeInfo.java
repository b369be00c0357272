/*
 * Plain holder for one payment option: a name, an integer code, an amount and an enabled flag,
 * each with a getter and setter and no checks.
 */
package net.dalrira;

public class PayTypeInfo {
    private String payName;
    private int payCode;
    private int payAmount;
    /**
     * Until a setter runs, payEnabled is false, payCode and payAmount are 0, and payName is null.
     */
    private boolean payEnabled;
    
    public int getPayAmount() {
        return payAmount;
    }
    public void setPayAmount(int payAmount) {
        this.payAmount = payAmount;
    }
    
    public String getPayName() {
        return payName;
    }
    public void setPayName(String payName) {
        this.payName = payName;
    }
    public int getPayCode() {
        return payCode;
    }
    public void setPayCode(int payCode) {
        this.payCode = payCode;
    }
    /**
     * @return the payEnabled
     */
    public boolean getPayEnabled() {
        return payEnabled;
    }
    /**
     * @param payEnabled the payEnabled to set
     */
    public void setPayEnabled(boolean payEnabled) {
        this.payEnabled = payEnabled;
    }
}
