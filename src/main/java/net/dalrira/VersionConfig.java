package net.dalrira;

/**
 * The addresses of the server's web pages and HTTP services. They follow the server setting the
 * client connects to (see XmppDomainConfigure), so no run calls an address of its own.
 */
public class VersionConfig {
    public static final String HTTP_BASE_URL = System.getProperty("meach.http.base", "http://localhost:8080");
    public static final String HTTP_SERVER_URL = HTTP_BASE_URL;
    public static final String SERVER_BASE_URL = HTTP_BASE_URL;
    public static final String AD_COVER_URL = HTTP_BASE_URL + "/ad/cover/";
    public static final String TASK_MENU_URL = HTTP_BASE_URL + "/task/menu";
    public static final String TASK_LIST_URL = HTTP_BASE_URL + "/task/list";
    public static final String TASK_INFO_URL = HTTP_BASE_URL + "/task/info";
    public static final String HELP_VIDEO_PATH = HTTP_BASE_URL + "/help/video";
    public static final String GAME_CENTER_URL = HTTP_BASE_URL + "/game/center";
    public static final String PLAZA_HELP_URL = HTTP_BASE_URL + "/help/plaza";
    public static String giftServerUrl = HTTP_BASE_URL + "/gift";
    public static String mallUrl = HTTP_BASE_URL + "/mall";
    public static String taskServerUrl = HTTP_BASE_URL;
    public static String taskWebPageUrl = HTTP_BASE_URL + "/task/page";
    public static String rechargeWebUrl = HTTP_BASE_URL + "/recharge";
    public static boolean isDebugVersion = false;
}
