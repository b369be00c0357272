/*
 * Serializable result holding a success flag, a money type and an amount. The type and amount are
 * kept as strings rather than numbers, so any parsing falls to the code that reads them.
 */
package net.dalrira;

import java.io.Serializable;

public class MarryHeLi implements Serializable {
    private String moneyType;
    private boolean success;
    private String amount;

    public String getMoneyType() {
        return moneyType;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getAmount() {
        return amount;
    }

    public void setMoneyType(String moneyType) {
        this.moneyType = moneyType;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
