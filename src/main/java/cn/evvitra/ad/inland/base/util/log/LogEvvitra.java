package cn.evvitra.ad.inland.base.util.log;

import android.util.Log;

public class LogEvvitra {
    public static final String TAG = "Evvitra";
    /**
     * Follows the SDK debug flag; e writes nothing while it is false.
     */
    public static boolean isSdkOpenLog;

    public static void e(String message) {
        if (isSdkOpenLog) {
            Log.e(TAG, message);
        }
    }
}
