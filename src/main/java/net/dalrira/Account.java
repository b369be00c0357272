/*
 * Serializable account record holding the login name, password, display name, login type,
 * balances, location options and session identifiers. The yuanbao, gold and points balances are
 * kept as strings.
 */
package net.dalrira;

import java.io.Serializable;

public class Account implements Serializable {
    private String username;
    private String password;
    private String customName;
    /**
     * An int code passed through unchanged; this class gives its values no meaning.
     */
    private int loginType;
    private String yuanbao;
    private String gold;
    private String points;
    /**
     * Only settable here, whereas locationShared has both a setter and a getter.
     */
    private boolean showDistance;
    private boolean locationShared;
    /**
     * token, accountId, id, key and userId have getters but no setters in this class.
     */
    private String token;
    private String accountId;
    private String id;
    private String key;
    private String userId;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setCustomName(String customName) {
        this.customName = customName;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public String getYuanbao() {
        return yuanbao;
    }

    public void setYuanbao(String yuanbao) {
        this.yuanbao = yuanbao;
    }

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getPoints() {
        return points;
    }

    public void setShowDistance(boolean showDistance) {
        this.showDistance = showDistance;
    }

    public boolean isLocationShared() {
        return locationShared;
    }

    public void setLocationShared(boolean locationShared) {
        this.locationShared = locationShared;
    }

    public String getToken() {
        return token;
    }

    /**
     * The jid is the username field itself, so setUsername changes what both getters return.
     */
    public String getJid() {
        return username;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public String getUserId() {
        return userId;
    }
}
