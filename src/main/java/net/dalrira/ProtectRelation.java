/*
 * Keeps two untyped lists, protectors and protected users, created empty with each instance. The
 * getters return the field lists themselves, so callers fill them by adding to what they get back.
 */
package net.dalrira;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProtectRelation implements Serializable {
    private List protectors = new ArrayList();
    private List protectedUsers = new ArrayList();
    public List getProtectors() {
        return protectors;
    }
    public List getProtectedUsers() {
        return protectedUsers;
    }
}
