/*
 * Keeps one process-wide slot for the synced config. The slot is null until setConfig first runs,
 * and getConfirmOpenUrl returns null until then.
 */
package cn.evvitra.ad.inland.base.javabean;

/**
 * Holds the config last synced from the SDK service.
 */
public class EvvitraServiceConfigParse {
    private static final EvvitraServiceConfigParse INSTANCE = new EvvitraServiceConfigParse();
    /**
     * volatile so that a config set on one thread is seen by reads on other threads without
     * locking.
     */
    private volatile EvvitraServiceConfig config;

    public static EvvitraServiceConfigParse getInstance() {
        return INSTANCE;
    }

    public EvvitraServiceConfig getConfig() {
        return config;
    }

    public void setConfig(EvvitraServiceConfig config) {
        this.config = config;
    }

    public String getConfirmOpenUrl() {
        return config == null ? null : config.getData().getConfirm_open_url();
    }
}
