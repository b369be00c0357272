package net.dalrira;

import java.io.Serializable;

/**
 * Holds one payment's data. Callers fill the amount, order ids, pay and charge types, receiver,
 * total fee, type and product id through setters, and read back a result code, tn and tradeNo
 * through getters. No method here writes code, tn or tradeNo, so they stay 0 or null unless filled
 * from outside this class.
 */
public class UPPayInfo implements Serializable {
    private int code;
    private String tn;
    private String amount;
    private String orderId;
    private int payType;
    private String tradeNo;
    private String orderNo;
    private String chargeType;
    private String receiver;
    private String totalFee;
    private String orderNumber;
    private int type;
    private String productId;

    public int getCode() {
        return code;
    }

    public String getTn() {
        return tn;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setChargeType(String chargeType) {
        this.chargeType = chargeType;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    /**
     * Reads the same field as getCode, so the two always return the same value.
     */
    public int getResultCode() {
        return code;
    }

    public void setTotalFee(String totalFee) {
        this.totalFee = totalFee;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
