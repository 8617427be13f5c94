package cn.evvitra.ad.inland.core;

/**
 * The ad slot that the app asks to fill, in one of its apps.
 */
public class EvvitraAdSlot {
    private final String slotId;
    private final String appId;

    public EvvitraAdSlot(String slotId, String appId) {
        this.slotId = slotId;
        this.appId = appId;
    }

    public String getSlotId() {
        return slotId;
    }

    public String getAppId() {
        return appId;
    }
}
