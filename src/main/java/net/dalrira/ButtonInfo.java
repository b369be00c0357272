/*
 * Serializable holder of one URL, exposed only through a getter.
 */
package net.dalrira;

import java.io.Serializable;

public class ButtonInfo implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }
}
