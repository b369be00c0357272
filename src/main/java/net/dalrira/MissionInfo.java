/*
 * Holds one mission or task entry as a serializable bean of strings, ints and flags, filled
 * through setters and read back through getters. Most state is private with plain accessors, but
 * shareText, customButtonText and content are public and can be written directly, and content also
 * has a setter. The text, color and background of the main button are written together in one
 * call, and so are those of the level button. The helpers hasValue, getStateCode and parseState
 * work only on their arguments and read no field.
 */
package net.dalrira;

import com.elvavan.cnmeach.newpack.util.NumericUtils;
import java.io.Serializable;
import java.util.ArrayList;

public class MissionInfo implements Serializable {
    public String shareText;
    public String customButtonText;
    public String content;
    /**
     * Write-only here: setMissionCode stores it, but no getter is declared.
     */
    private String missionCode;
    private boolean locked;
    private String title;
    private int type;
    private String progress;
    /**
     * progress and total are strings, so any ratio of progress to total needs both parsed first;
     * for example "3" and "10" would give 0.3.
     */
    private String total;
    private int level;
    private String id;
    private String levelId;
    private String name;
    private String levelName;
    private String linkUrl;
    private String timeText;
    private String levelDescription;
    private String description;
    private int levelState;
    private boolean deletable;
    private String levelButtonText;
    private String levelButtonColor;
    private int levelButtonBackground;
    private String status;
    private String buttonText;
    private String buttonColor;
    private int buttonBackground;
    private String location;
    private String nickname;
    private String age;
    private String height;
    private String weight;
    private int starLevel;
    /**
     * This is a raw ArrayList, so its elements come back as Object and need a cast. getButtonList
     * returns this same list, not a copy.
     */
    private ArrayList buttonList;
    private boolean unlocked;
    private String menuTitle;
    private String subTitle;
    private int levelIndex;
    private int state;
    private int stateValue;
    private String dailyName;
    private String dailyProgress;
    private String tagColor;
    private String time;
    private String reward;
    private String badge;
    private String price;
    /**
     * taskCode and count are only written through their setters; no getter reads them back.
     */
    private String taskCode;
    private String count;

    public void setMissionCode(String missionCode) {
        this.missionCode = missionCode;
    }

    public boolean isLocked() {
        return locked;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public String getProgress() {
        return progress;
    }

    public String getTotal() {
        return total;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getId() {
        return id;
    }

    public String getLevelId() {
        return levelId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLevelName() {
        return levelName;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getTimeText() {
        return timeText;
    }

    public String getLevelDescription() {
        return levelDescription;
    }

    public String getDescription() {
        return description;
    }

    public int getLevelState() {
        return levelState;
    }

    public boolean isDeletable() {
        return deletable;
    }

    public String getLevelButtonText() {
        return levelButtonText;
    }

    public String getLevelButtonColor() {
        return levelButtonColor;
    }

    public int getLevelButtonBackground() {
        return levelButtonBackground;
    }

    public String getStatus() {
        return status;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getButtonColor() {
        return buttonColor;
    }

    public int getButtonBackground() {
        return buttonBackground;
    }

    public String getLocation() {
        return location;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAge() {
        return age;
    }

    public String getHeight() {
        return height;
    }

    public String getWeight() {
        return weight;
    }

    public int getStarLevel() {
        return starLevel;
    }

    public ArrayList getButtonList() {
        return buttonList;
    }

    public boolean isUnlocked() {
        return unlocked;
    }

    public String getMenuTitle() {
        return menuTitle;
    }

    public void setMenuTitle(String menuTitle) {
        this.menuTitle = menuTitle;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public int getLevelIndex() {
        return level;
    }

    public int getState() {
        return state;
    }

    public int getStateValue() {
        return stateValue;
    }

    public String getDailyName() {
        return dailyName;
    }

    public String getDailyProgress() {
        return dailyProgress;
    }

    public String getTagColor() {
        return tagColor;
    }

    public String getTime() {
        return time;
    }

    public String getReward() {
        return reward;
    }

    public String getBadge() {
        return badge;
    }

    public String getPrice() {
        return price;
    }

    public void setTaskCode(String taskCode) {
        this.taskCode = taskCode;
    }

    public void setCount(String count) {
        this.count = count;
    }

    /**
     * This is true only for a non-null string with at least one character. Whitespace counts, so "
     * " gives true, while "" and null give false.
     */
    public boolean hasValue(String value) {
        return value != null && value.length() > 0;
    }

    /**
     * The numeric code of a status text, 0 when it has none.
     */
    public int getStateCode(String status) {
        // The status parameter shadows the field of the same name. This entry's own status is used
        // only if the caller passes getStatus().
        return NumericUtils.parseIntOrDefault(status, 0);
    }

    public int parseState(int stateValue) {
        // Returns the argument unchanged; the parameter shadows the stateValue field, which is not
        // read.
        return stateValue;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setUnlocked(boolean unlocked) {
        this.unlocked = unlocked;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public void setDailyName(String dailyName) {
        this.dailyName = dailyName;
    }

    public void setDailyProgress(String dailyProgress) {
        this.dailyProgress = dailyProgress;
    }

    public void setStateValue(int stateValue) {
        this.stateValue = stateValue;
    }

    public void setTagColor(String tagColor) {
        this.tagColor = tagColor;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setLevelId(String levelId) {
        this.levelId = levelId;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public void setLevelDescription(String levelDescription) {
        this.levelDescription = levelDescription;
    }

    public void setLevelState(int levelState) {
        this.levelState = levelState;
    }

    /**
     * Sets the main button's text, color and background in one call; there are no separate setters
     * for the three.
     */
    public void setButton(String text, String color, int background) {
        this.buttonText = text;
        this.buttonColor = color;
        this.buttonBackground = background;
    }

    /**
     * Sets the level button's text, color and background together, in the same way as setButton.
     */
    public void setLevelButton(String text, String color, int background) {
        this.levelButtonText = text;
        this.levelButtonColor = color;
        this.levelButtonBackground = background;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    /**
     * content is also public, so this setter and direct writes to the field change the same value.
     */
    public void setContent(String content) {
        this.content = content;
    }
}
