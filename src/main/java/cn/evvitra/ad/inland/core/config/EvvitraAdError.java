/*
 * Immutable code and message that the app's load listener receives when a load fails.
 */
package cn.evvitra.ad.inland.core.config;

/**
 * An ad load's error, as the app receives it.
 */
public class EvvitraAdError {
    private final int errorCode;
    private final String errorMessage;

    public EvvitraAdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getFullErrorInfo() {
        // Joins the fields as code:message, the same shape as EvvitraAdBaseError.toString, e.g.
        // 20003:广告加载超时未填充.
        return errorCode + ":" + errorMessage;
    }
}
