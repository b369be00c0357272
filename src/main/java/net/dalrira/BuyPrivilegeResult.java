/*
 * Serializable purchase result that adds an int error code and a consumed package to what
 * HttpResultWrap carries.
 */
package net.dalrira;

import java.io.Serializable;

public class BuyPrivilegeResult extends HttpResultWrap implements Serializable {
    private ConsumePackage consumePackage;
    private int errorCode;

    /**
     * The package has no setter here and starts as null.
     */
    public ConsumePackage getConsumePackage() {
        return consumePackage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
