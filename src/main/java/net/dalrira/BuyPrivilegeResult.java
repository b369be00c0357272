package net.dalrira;

import java.io.Serializable;

public class BuyPrivilegeResult implements Serializable {
    private ConsumePackage consumePackage;
    private int errorCode;

    public ConsumePackage getConsumePackage() {
        return consumePackage;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
