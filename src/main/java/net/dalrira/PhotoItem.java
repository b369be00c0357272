/*
 * Wraps a single photo string that has a getter but no setter.
 */
package net.dalrira;

import java.io.Serializable;

public class PhotoItem implements Serializable {
    private String photo;

    public String getPhoto() {
        return photo;
    }
}
