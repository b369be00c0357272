/*
 * Holds one scene type string; getType returns it, and no method here sets it.
 */
package net.dalrira;

import java.io.Serializable;

public class SceneInfo implements Serializable {
    private String type;

    public String getType() {
        return type;
    }
}
