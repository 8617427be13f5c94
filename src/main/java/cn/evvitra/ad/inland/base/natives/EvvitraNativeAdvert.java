/*
 * Holds a loaded ad's entries, which are set after construction through
 * setEvvitraNativeAdDataPrivateList. The context, slot and listener passed in stay fixed for the
 * object's life.
 */
package cn.evvitra.ad.inland.base.natives;

import android.content.Context;

import cn.evvitra.ad.inland.core.EvvitraAdSlot;
import cn.evvitra.ad.inland.core.natives.EvvitraNativeADListener;

import java.util.List;

/**
 * A loaded native advert: one entry a bid.
 */
public class EvvitraNativeAdvert {
    private final Context context;
    private final EvvitraAdSlot slot;
    private final EvvitraNativeADListener listener;
    /**
     * Null until the setter runs.
     */
    private List<EvvitraNativeData> evvitraNativeAdDataPrivateList;

    public EvvitraNativeAdvert(Context context, EvvitraAdSlot slot, EvvitraNativeADListener listener) {
        this.context = context;
        this.slot = slot;
        this.listener = listener;
    }

    public List<EvvitraNativeData> getEvvitraNativeAdDataPrivateList() {
        return evvitraNativeAdDataPrivateList;
    }

    public void setEvvitraNativeAdDataPrivateList(List<EvvitraNativeData> evvitraNativeAdDataPrivateList) {
        this.evvitraNativeAdDataPrivateList = evvitraNativeAdDataPrivateList;
    }

    /**
     * The first entry's data.
     */
    public EvvitraNativeAdData getEvvitraNativeAdData() {
        // Throws if the list was never set or is empty. With two entries, for example, it returns
        // only the first entry's data.
        return evvitraNativeAdDataPrivateList.get(0).getData();
    }
}
