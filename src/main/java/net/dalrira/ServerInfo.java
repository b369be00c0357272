/*
 * Gathers server addresses and settings. The help, guide, home, money, rank-rule, agreement, page
 * and invite URLs are public fields. Private fields hold the media host and port, client and
 * server URLs, apk URL and version, a gift-exchange URL, two notify URLs and an account. Only
 * media host, media port, apk URL and apk version have setters; the other private fields have
 * getters alone and read null on a new instance.
 */
package net.dalrira;

import java.io.Serializable;

public class ServerInfo implements Serializable {
    /**
     * Public with no accessors; callers read and assign these URLs directly.
     */
    public String helpUrl;
    public String helpBaseUrl;
    public String kgeHelpUrl;
    public String guideUrl;
    public String homePageUrl;
    public String moneyPageUrl;
    public String rankRulesUrl;
    public String agreementUrl;
    public String pageBaseUrl;
    public String inviteUrl;

    /**
     * Host and port stay strings, so a caller needing a numeric port parses getMediaPort itself
     * and must handle null or non-numeric text.
     */
    private String mediaHost;
    private String mediaPort;
    private String clientUrl;
    private String serverUrl;
    private String apkUrl;
    private String apkVersion;
    private String giftExchangeUrl;
    private String weixinNotifyUrl;
    private String alipayNotifyUrl;
    private String account;

    public String getMediaHost() {
        return mediaHost;
    }

    public void setMediaHost(String mediaHost) {
        this.mediaHost = mediaHost;
    }

    public String getMediaPort() {
        return mediaPort;
    }

    public void setMediaPort(String mediaPort) {
        this.mediaPort = mediaPort;
    }

    public String getClientUrl() {
        return clientUrl;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public String getApkVersion() {
        return apkVersion;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public void setApkVersion(String apkVersion) {
        this.apkVersion = apkVersion;
    }

    public String getGiftExchangeUrl() {
        return giftExchangeUrl;
    }

    public String getWeixinNotifyUrl() {
        return weixinNotifyUrl;
    }

    public String getAlipayNotifyUrl() {
        return alipayNotifyUrl;
    }

    public String getAccount() {
        return account;
    }
}
