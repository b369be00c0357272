package net.dalrira;

import java.io.Serializable;

/**
 * verified and verifyCode are set separately and start as false and 0. The class does not tie one
 * to the other.
 */
public class ProtectVertifyInfo implements Serializable {
    private boolean verified;
    private int verifyCode;
    
    /**
     * @return the verified
     */
    public boolean getVerified() {
        return verified;
    }
    /**
     * @param verified the verified to set
     */
    public void setVerified(boolean verified) {
        this.verified = verified;
    }
    /**
     * @return the verifyCode
     */
    public int getVerifyCode() {
        return verifyCode;
    }
    /**
     * @param verifyCode the verifyCode to set
     */
    public void setVerifyCode(int verifyCode) {
        this.verifyCode = verifyCode;
    }
}
