package net.dalrira;

import java.io.Serializable;

/**
 * Both counts start at 0 and msgContent at null. The message is not derived from the counts, and
 * neither count is checked for negative values.
 */
public class TaskAndMedalNewMsg implements Serializable {
    private String msgContent;
    private int taskCount;
    private int medalCount;
    
    
    public String getMsgContent() {
        return msgContent;
    }
    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }
    /**
     * @return the taskCount
     */
    public int getTaskCount() {
        return taskCount;
    }
    /**
     * @param taskCount the taskCount to set
     */
    public void setTaskCount(int taskCount) {
        this.taskCount = taskCount;
    }
    /**
     * @return the medalCount
     */
    public int getMedalCount() {
        return medalCount;
    }
    /**
     * @param medalCount the medalCount to set
     */
    public void setMedalCount(int medalCount) {
        this.medalCount = medalCount;
    }
}
