/*
 * Immutable code-and-message pair for SDK failures, with shared constants for the known cases. In
 * the constants shown, 1xxxx codes are server and network failures, 2xxxx codes are ad config and
 * fill failures, and 30001 is an internal exception; other callers may also build their own codes,
 * as the initializer does with 10002.
 */
package cn.evvitra.ad.inland.base.util.config;

public class EvvitraAdBaseError {
    public static final EvvitraAdBaseError SERVER_DATA_JSON_IS_NULL = new EvvitraAdBaseError(10001, "服务端返回数据为空");
    public static final EvvitraAdBaseError NET_REQUEST_ERROR = new EvvitraAdBaseError(10003, "网络请求失败");
    public static final EvvitraAdBaseError AD_AD_CONFIG_ERROR = new EvvitraAdBaseError(20001, "没有匹配的广告位配置");
    public static final EvvitraAdBaseError AD_AD_CONFIG_FLOW_ERROR = new EvvitraAdBaseError(20002, "广告位配置没有可用的广告源");
    public static final EvvitraAdBaseError AD_IS_NOT_FILL_TIME_OUT = new EvvitraAdBaseError(20003, "广告加载超时未填充");
    public static final EvvitraAdBaseError Exception_CODE_ERROR = new EvvitraAdBaseError(30001, "SDK 内部异常");

    private final int errorCode;
    private final String errorMessage;

    public EvvitraAdBaseError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public String toString() {
        // Renders as code:message, e.g. 20001:没有匹配的广告位配置 for AD_AD_CONFIG_ERROR; the event
        // manager's failure log embeds this form.
        return errorCode + ":" + errorMessage;
    }
}
