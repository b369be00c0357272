package net.dalrira;

import java.io.Serializable;
import java.util.Date;

/** The free throw of the love-ball game: open for freeSeconds from its start. */
public class FreeBall implements Serializable {
    private Date startTime;
    private int freeSeconds;
    /** The ball's id, which receiving it sends back. */
    private String id;

    public FreeBall(String id, Date startTime, int freeSeconds) {
        this.id = id;
        this.startTime = startTime;
        this.freeSeconds = freeSeconds;
    }

    public Date getStartTime() {
        return startTime;
    }

    public int getFreeSeconds() {
        return freeSeconds;
    }

    public String getId() {
        return id;
    }
}
