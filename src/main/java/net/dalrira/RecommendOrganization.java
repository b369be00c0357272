/*
 * Holds one organization id, read through getId; nothing in the class sets it.
 */
package net.dalrira;

import java.io.Serializable;

public class RecommendOrganization implements Serializable {
    private String id;

    public String getId() {
        return id;
    }
}
