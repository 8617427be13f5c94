package cn.evvitra.ad.inland.base.util.init;

import android.app.Application;
import android.util.Log;

import cn.evvitra.ad.inland.base.util.event.EvvitraADEventManager;
import cn.evvitra.ad.inland.base.util.log.LogEvvitra;

/**
 * The SDK's start: the app calls init once with its application and the debug flag.
 */
public class EvvitraSDkManager {
    private static EvvitraSDkManager instance;
    private Application application;
    private boolean sdkDebug;

    public static synchronized EvvitraSDkManager getInstance() {
        if (instance == null) {
            instance = new EvvitraSDkManager();
        }
        return instance;
    }

    public void init(Application application, boolean sdkDebug) {
        this.application = application;
        this.sdkDebug = sdkDebug;
        LogEvvitra.isSdkOpenLog = sdkDebug;
    }

    public boolean isSdkDebug() {
        return sdkDebug;
    }

    public Application getApplication() {
        return application;
    }

    /**
     * Logs the error and reports it to the SDK service.
     */
    public void upLoadCatchException(Throwable throwable) {
        Log.e(LogEvvitra.TAG, "caught", throwable);
        EvvitraADEventManager.post("exception", "message", String.valueOf(throwable), "stack", Log.getStackTraceString(throwable));
    }
}
