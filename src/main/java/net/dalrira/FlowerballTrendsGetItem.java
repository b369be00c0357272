/*
 * Pairs a long time with content text; only the content has a getter.
 */
package net.dalrira;

import java.io.Serializable;

public class FlowerballTrendsGetItem implements Serializable {
    private long time;
    private String content;

    public String getContent() {
        return content;
    }

    public FlowerballTrendsGetItem(long time, String content) {
        this.time = time;
        this.content = content;
    }
}
