/*
 * One task menu entry: done and remaining counts, four reward numbers, ids, status, medal and
 * several labels. Values are set through setters and read mostly through renamed getters. The
 * getters only return fields; nothing here totals rewards or derives progress from complete and
 * undone.
 */
package net.dalrira;

import java.io.Serializable;

public class TaskMenuInfo implements Serializable {
    /**
     * complete backs getDoneCount and undone backs getRemainCount; they are stored separately, and
     * nothing keeps their sum fixed.
     */
    private int complete;
    private int undone;
    private int receive;
    /**
     * The four reward numbers map to getters in this order: gold first, jindou second, glamour
     * third and exp fourth. For example, setGold(50) and setExp(10) make getFirstNumber() return
     * 50 and getFourthNumber() return 10.
     */
    private int gold;
    private int jindou;
    private int glamour;
    private int exp;
    private int taskId;
    private int status;
    private int medal;
    /**
     * Public with no accessor; read and written directly.
     */
    public String desc;
    private String name;
    private String taskTypeName;
    private String stepTitle;
    private String stepName;
    /**
     * extraType, bonusCount and count have getters but no setter here, so they read 0 or null on a
     * new instance.
     */
    private int extraType;
    private int bonusCount;
    private String count;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTaskTypeName(String taskTypeName) {
        this.taskTypeName = taskTypeName;
    }

    public void setStepTitle(String stepTitle) {
        this.stepTitle = stepTitle;
    }

    public void setStepName(String stepName) {
        this.stepName = stepName;
    }

    /**
     * Returns taskTypeName, set by setTaskTypeName.
     */
    public String getTaskCode() {
        return taskTypeName;
    }

    /**
     * Same field as getName.
     */
    public String getTitle() {
        return name;
    }

    public int getDoneCount() {
        return complete;
    }

    public int getRemainCount() {
        return undone;
    }

    public int getSecondNumber() {
        return jindou;
    }

    public int getThirdNumber() {
        return glamour;
    }

    public int getFourthNumber() {
        return exp;
    }

    public int getFirstNumber() {
        return gold;
    }

    public int getExtraType() {
        return extraType;
    }

    public int getBonusCount() {
        return bonusCount;
    }

    /**
     * Returns medal, as set by setMedal.
     */
    public int getUnlockState() {
        return medal;
    }

    /**
     * getProgressText reads stepTitle, and getContent reads stepName.
     */
    public String getProgressText() {
        return stepTitle;
    }

    public String getContent() {
        return stepName;
    }

    public String getCount() {
        return count;
    }

    public void setComplete(int complete) {
        this.complete = complete;
    }

    public void setUndone(int undone) {
        this.undone = undone;
    }

    public void setReceive(int receive) {
        this.receive = receive;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public void setJindou(int jindou) {
        this.jindou = jindou;
    }

    public void setGlamour(int glamour) {
        this.glamour = glamour;
    }

    public void setExp(int exp) {
        this.exp = exp;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setMedal(int medal) {
        this.medal = medal;
    }
}
