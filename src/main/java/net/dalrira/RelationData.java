package net.dalrira;

import java.util.ArrayList;

/**
 * The guard relations of the signed-in user as the relation screens read them: the users the user
 * guards (relation list) and the users who guard the user (protect list), over ProtectRelation's
 * lists, which ProtectRelationIQParser fills.
 */
public class RelationData extends ProtectRelation {

    public ArrayList getRelationList() {
        return (ArrayList) getProtectedUsers();
    }

    public ArrayList getProtectList() {
        return (ArrayList) getProtectors();
    }
}
