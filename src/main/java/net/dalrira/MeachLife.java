/*
 * Serializable pair of a time and a content string, both kept as text and set and read through
 * plain accessors.
 */
package net.dalrira;

import java.io.Serializable;

public class MeachLife implements Serializable {
    private String time;
    private String content;

    public String getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
