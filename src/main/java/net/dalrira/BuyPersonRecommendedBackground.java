/*
 * Serializable result of buying a background; the setters take the raw field names (errorCode, id,
 * yinbi) while the getters rename them.
 */
package net.dalrira;

import java.io.Serializable;

public class BuyPersonRecommendedBackground implements Serializable {
    private int errorCode;
    private int id;
    private int yinbi;

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setYinbi(int yinbi) {
        this.yinbi = yinbi;
    }

    public int getBackgroundId() {
        return id;
    }

    public int getCoinCost() {
        return yinbi;
    }

    /**
     * The status reported is the stored error code, unchanged.
     */
    public int getStatus() {
        return errorCode;
    }
}
