package net.dalrira;

/**
 * The addresses of the server's web pages and HTTP services. They follow the HTTP server setting
 * that sign-in reads (LooveeService.PREF_HTTP_SERVER), so no run calls an address of its own.
 */
public class VersionConfig {
    public static String HTTP_BASE_URL;
    public static String HTTP_SERVER_URL;
    public static String SERVER_BASE_URL;
    public static String AD_COVER_URL;
    public static String TASK_MENU_URL;
    public static String TASK_LIST_URL;
    public static String TASK_INFO_URL;
    public static String HELP_VIDEO_PATH;
    public static String GAME_CENTER_URL;
    public static String PLAZA_HELP_URL;
    public static String giftServerUrl;
    public static String mallUrl;
    public static String taskServerUrl;
    public static String taskWebPageUrl;
    public static String rechargeWebUrl;
    public static boolean isDebugVersion = false;

    static {
        setHttpServer(System.getProperty("meach.http.base", "http://localhost:8080"));
    }

    /** Points every address at the HTTP server whose base URL is given. */
    public static void setHttpServer(String base) {
        HTTP_BASE_URL = HTTP_SERVER_URL = SERVER_BASE_URL = taskServerUrl = base;
        AD_COVER_URL = base + "/ad/cover/";
        TASK_MENU_URL = base + "/task/menu";
        TASK_LIST_URL = base + "/task/list";
        TASK_INFO_URL = base + "/task/info";
        HELP_VIDEO_PATH = base + "/help/video";
        GAME_CENTER_URL = base + "/game/center";
        PLAZA_HELP_URL = base + "/help/plaza";
        giftServerUrl = base + "/gift";
        mallUrl = base + "/mall";
        taskWebPageUrl = base + "/task/page";
        rechargeWebUrl = base + "/recharge";
    }
}
