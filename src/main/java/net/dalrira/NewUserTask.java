package net.dalrira;

import java.io.Serializable;

/**
 * Serializable task record. taskName, taskUrl, taskIcon and taskType have setters only, so once
 * set they cannot be read back from this class.
 */
public class NewUserTask implements Serializable {
    private String taskId;          //任务ID
    private String taskName;        //任务名称
    private int taskType;        //任务类型
    private int taskCount;       //任务数量
    private int taskReward;    //任务奖励总额
    private String taskUrl;         //任务跳转URL
    private String taskDesc;        //任务描述
    private String taskTip;         //任务说明
    private String taskIcon;        //任务图标
    /**
     * taskProgress, taskGot and taskTotal are separate ints. The class neither checks that
     * progress or got stays within total nor computes one from the others.
     */
    private int taskProgress;  //任务进度
    private int taskTotal;     //任务总量
    private int taskGot;       //任务获得量
    private int taskStatus;      //任务状态
    /**
     * The completion time is kept as the given string and never parsed.
     */
    private String taskTime;        //完成时间
    
    
    public String getTaskId() {
        return taskId;
    }
    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }
    public void setTaskUrl(String taskUrl) {
        this.taskUrl = taskUrl;
    }
    /**
     * @return the taskDesc
     */
    public String getTaskDesc() {
        return taskDesc;
    }
    /**
     * @param taskDesc the taskDesc to set
     */
    public void setTaskDesc(String taskDesc) {
        this.taskDesc = taskDesc;
    }
    /**
     * @return the taskTip
     */
    public String getTaskTip() {
        return taskTip;
    }
    /**
     * @param taskTip the taskTip to set
     */
    public void setTaskTip(String taskTip) {
        this.taskTip = taskTip;
    }
    /**
     * @param taskIcon the taskIcon to set
     */
    public void setTaskIcon(String taskIcon) {
        this.taskIcon = taskIcon;
    }
    /**
     * @param taskType the taskType to set
     */
    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }
    /**
     * @return the taskReward
     */
    public int getTaskReward() {
        return taskReward;
    }
    /**
     * @param taskReward the taskReward to set
     */
    public void setTaskReward(int taskReward) {
        this.taskReward = taskReward;
    }
    public int getTaskTotal() {
        return taskTotal;
    }
    public void setTaskTotal(int taskTotal) {
        this.taskTotal = taskTotal;
    }
    /**
     * @return the taskTime
     */
    public String getTaskTime() {
        return taskTime;
    }
    /**
     * @param taskTime the taskTime to set
     */
    public void setTaskTime(String taskTime) {
        this.taskTime = taskTime;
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
     * @return the taskProgress
     */
    public int getTaskProgress() {
        return taskProgress;
    }
    /**
     * @param taskProgress the taskProgress to set
     */
    public void setTaskProgress(int taskProgress) {
        this.taskProgress = taskProgress;
    }
    public int getTaskGot() {
        return taskGot;
    }
    public void setTaskGot(int taskGot) {
        this.taskGot = taskGot;
    }
    public int getTaskStatus() {
        return taskStatus;
    }
    public void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }

    // The task parser fills the slots by position (imgUrl in taskTip, taskName in taskDesc, the
    // rewards in taskStatus, taskGot, taskCount and taskProgress, status in taskType, taskType in
    // taskReward); the task screen reads them by these names.
    public String getIconUrl() {
        return taskTip;
    }

    public String getName() {
        return taskDesc;
    }

    public int getRewardGold() {
        return taskStatus;
    }

    public int getRewardCharm() {
        return taskGot;
    }

    public int getRewardExp() {
        return taskCount;
    }

    public int getRewardCoin() {
        return taskProgress;
    }

    public int getStatus() {
        return taskType;
    }

    public int getType() {
        return taskReward;
    }
}
