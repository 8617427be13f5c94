/*
 * Chooses the SDK service base URL from the SDK debug flag and holds relative paths for
 * registration, task status updates and config sync.
 */
package cn.evvitra.ad.inland.ad.newwork;

import cn.evvitra.ad.inland.base.util.init.EvvitraSDkManager;

public class UrlConst {
    //服务端地址(测试环境地址)
    private static final String DEBUG_URL = "http://api-test.sdkservice.example:8000";
    //服务端地址(正式环境地址)
    private static final String RELEASE_URL = "https://api.sdkservice.example";

    /**
     * 服务地址
     */
    public static String getUrl() {
        // Each path starts with a slash and neither base ends with one, so getUrl() + CONFIG_URL
        // gives the base followed by /api/v2/config.
        String url;
        if (EvvitraSDkManager.getInstance().isSdkDebug()) {
            url = DEBUG_URL;
        } else {
            url = RELEASE_URL;
        }
        return url;
    }

    public static final String URL_KB_AD_MEDIA = "1185";
    public static final String URL_KB_AD_MEDIA_TEM = "140";
    public static final String URL_KB_AD_MEDIA_TEM_TEST = "7";

    //设备注册
    public static final String registerUrl = "/v1/user/register";
    //更新任务
    public static final String updateTaskUrl = "/v1/task/status/update";
    //配置同步接口
    public static final String CONFIG_URL = "/api/v2/config";

}
