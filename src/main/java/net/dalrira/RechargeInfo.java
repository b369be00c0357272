/*
 * Gathers one recharge's card amount, number, password and type, its verify and order amounts, and
 * its order id. Each is stored as an unparsed string through its own setter. Only cardType has a
 * getter; the other six fields are written by setters alone.
 */
package net.dalrira;

import java.io.Serializable;

public class RechargeInfo implements Serializable {
    private String cardAmount;
    private String cardNumber;
    private String cardPassword;
    private String cardType;
    private String verifyAmount;
    private String orderAmount;
    private String orderId;

    public void setCardAmount(String cardAmount) {
        this.cardAmount = cardAmount;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setCardPassword(String cardPassword) {
        this.cardPassword = cardPassword;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setVerifyAmount(String verifyAmount) {
        this.verifyAmount = verifyAmount;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
