/*
 * Serializable record of one saved term: its text, a long time and an optional id.
 */
package net.dalrira;

import java.io.Serializable;

public class MyApproachedTerms implements Serializable {
    private long time;
    private String content;
    private String id;

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * Has the same effect as setContent; both write the content field.
     */
    public void setText(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /** A term is identified by the time it was saved. */
    public String getId() {
        // When no id is stored, the time is returned as text. For example, a null id with time
        // 1500 gives "1500", and time 0 gives "0".
        return id != null ? id : String.valueOf(time);
    }
}
