package net.dalrira;

import java.io.Serializable;

public class ApprenticeStatus implements Serializable {
    private int status;

    public ApprenticeStatus(int status) {
        this.status = status;
    }
}
