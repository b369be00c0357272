/*
 * Holds an int errorCode and an int jindou, each set through its own setter and zero until set.
 */
package net.dalrira;

import java.io.Serializable;

public class OrganizationRequestTouTiao implements Serializable {
    private int errorCode;
    private int jindou;

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setJindou(int jindou) {
        this.jindou = jindou;
    }
}
