package net.dalrira;

import java.io.Serializable;
import java.util.Map;

/**
 * Holds a page's title and url, a map of string params and a public rechargeItem.
 */
public class WebPageConfig implements Serializable {
    public RechargeItem rechargeItem;
    private String title;
    private String url;
    private Map<String,String> params;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Keeps the caller's map itself, not a copy, so later changes made to that map show through
     * this object.
     */
    public void setParams(Map<String,String> params) {
        this.params = params;
    }
}
