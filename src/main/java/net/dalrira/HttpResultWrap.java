/*
 * Wraps one int code; getStatusCode and getCode both return it, 0 until setCode.
 */
package net.dalrira;

import java.io.Serializable;

public class HttpResultWrap implements Serializable {
    private int code;

    public int getStatusCode() {
        return code;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
