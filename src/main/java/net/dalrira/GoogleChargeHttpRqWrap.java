/*
 * Collects the string fields of a charge request in a serializable bean, filled one value per
 * setter; orderNumber, payString, jid and accountId can be read back through getters.
 */
package net.dalrira;

import java.io.Serializable;

public class GoogleChargeHttpRqWrap implements Serializable {
    private String orderNo;
    private String authCode;
    private String productId;
    /**
     * orderNumber is separate from orderNo above: setOrderNo never changes what getOrderNumber
     * returns, so the two must be set independently.
     */
    private String orderNumber;
    private String payString;
    private String orderId;
    private String signature;
    private String jid;
    private String token;
    private String accountId;
    private String username;

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getPayString() {
        return payString;
    }

    public String getJid() {
        return jid;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    /**
     * This is the only writer of the value getOrderNumber returns; for example, setOrderNo("A")
     * followed by getOrderNumber() still yields null unless this setter was called.
     */
    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public void setPayString(String payString) {
        this.payString = payString;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
