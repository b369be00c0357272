/*
 * Pairs an answer's content with a tweetId through plain getters and setters; both stay null until
 * set.
 */
package net.dalrira;

import java.io.Serializable;

public class TruwWordAnswer implements Serializable {
    private String content;
    private String tweetId;

    public String getContent() {
        return content;
    }

    public String getTweetId() {
        return tweetId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTweetId(String tweetId) {
        this.tweetId = tweetId;
    }
}
