/*
 * Serializable holder of one title, which getTitle returns exactly as setTitle last stored it.
 */
package net.dalrira;

import java.io.Serializable;

public class BaseTitleActivityConfig implements Serializable {
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
