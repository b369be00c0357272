package net.dalrira;

import java.io.Serializable;

public class ApprenticeStatus implements Serializable {
    private int status;

    public ApprenticeStatus(int status) {
        this.status = status;
    }

    /** Status 1: the user already has a master, so no one else can take them on. */
    public boolean hasMaster() {
        return status == 1;
    }

    /** Status 2: the user's own request to become an apprentice is still waiting. */
    public boolean isRequestPending() {
        return status == 2;
    }
}
