/*
 * Filters the synced service config down to the placements of one slot in one app.
 */
package cn.evvitra.ad.inland.core;

import cn.evvitra.ad.inland.base.javabean.EvvitraServiceConfig;
import cn.evvitra.ad.inland.base.javabean.EvvitraServiceConfigParse;

import java.util.ArrayList;
import java.util.List;

public class PlacementSelector {
    /**
     * The synced placements of that slot in that app, in a new list that the caller may change.
     */
    public static List<EvvitraServiceConfig.DataBean.AdBean.PlacementBean> select(String slotId, String appId) {
        List<EvvitraServiceConfig.DataBean.AdBean.PlacementBean> selected = new ArrayList<>();
        EvvitraServiceConfig config = EvvitraServiceConfigParse.getInstance().getConfig();
        // Before any config has been synced, or when the ad section or its placement list is
        // absent, the result is an empty list rather than null.
        if (config == null || config.getData().getAd() == null || config.getData().getAd().getPlacements() == null) {
            return selected;
        }
        for (EvvitraServiceConfig.DataBean.AdBean.PlacementBean placement : config.getData().getAd().getPlacements()) {
            // Both ids must match exactly, e.g. slot-home in app-game, and matches keep config
            // order. slotId and appId must be non-null; a placement whose ids are null simply
            // fails to match.
            if (slotId.equals(placement.getSlot_id()) && appId.equals(placement.getApp_id())) {
                selected.add(placement);
            }
        }
        return selected;
    }
}
