package net.dalrira;

import java.io.Serializable;

/**
 * Holds one finished flag, false until setFinished changes it.
 */
public class WeddingChangeRingInfo implements Serializable {
    private boolean finished;

    public void setFinished(boolean finished) {
        this.finished = finished;
    }
}
