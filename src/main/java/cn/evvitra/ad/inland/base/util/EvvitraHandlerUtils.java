/*
 * A process-wide singleton that runs each posted Runnable on the main thread, through a new
 * Handler bound to the main looper on every call.
 */
package cn.evvitra.ad.inland.base.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts to the main thread.
 */
public class EvvitraHandlerUtils {
    private static final EvvitraHandlerUtils INSTANCE = new EvvitraHandlerUtils();

    public static EvvitraHandlerUtils instant() {
        return INSTANCE;
    }

    public void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
