package net.dalrira;

import java.io.Serializable;

/**
 * Holds a to value and a finished flag, each set by its own setter.
 */
public class WeddingYesIDoInfo implements Serializable {
    private String to;
    private boolean finished;

    public void setTo(String to) {
        this.to = to;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }
}
