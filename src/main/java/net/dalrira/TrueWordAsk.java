package net.dalrira;

import java.io.Serializable;

public class TrueWordAsk implements Serializable {
    private String content;

    public void setContent(String content) {
        this.content = content;
    }
}
