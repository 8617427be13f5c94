/*
 * Ties a built native ad to the bid it came from. The data and bid are fixed at construction,
 * while the placement config is attached later and is null until then.
 */
package cn.evvitra.ad.inland.base.natives;

import android.content.Context;

import cn.evvitra.ad.inland.ad.javabean.EvvitraCustomAdData;
import cn.evvitra.ad.inland.base.javabean.EvvitraAdapterADConfig;

/**
 * One entry of an advert: its data, the bid it came from and its placement's config.
 */
public class EvvitraNativeData {
    private final Context context;
    private final EvvitraNativeAdDataPrivate data;
    private final EvvitraCustomAdData.SeatbidBean.BidBean bidBean;
    private EvvitraAdapterADConfig config;

    public EvvitraNativeData(Context context, EvvitraNativeAdDataPrivate data, EvvitraCustomAdData.SeatbidBean.BidBean bidBean) {
        this.context = context;
        this.data = data;
        this.bidBean = bidBean;
    }

    /**
     * Returns the private subclass as EvvitraNativeAdData, so holders see the getters but not the
     * setters.
     */
    public EvvitraNativeAdData getData() {
        return data;
    }

    public EvvitraCustomAdData.SeatbidBean.BidBean getBidBean() {
        return bidBean;
    }

    public EvvitraAdapterADConfig getConfig() {
        return config;
    }

    public void setConfig(EvvitraAdapterADConfig config) {
        this.config = config;
    }
}
