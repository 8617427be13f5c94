package cn.evvitra.ad.inland.base;

import cn.evvitra.ad.inland.ad.javabean.EvvitraAdRequest;
import cn.evvitra.ad.inland.base.javabean.EvvitraAdapterADConfig;
import cn.evvitra.ad.inland.base.javabean.EvvitraServiceConfig;
import cn.evvitra.ad.inland.base.util.config.EvvitraGsonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Builds the ad exchange's requests.
 */
public class EvvitraAdRequestBuilder {
    /**
     * One placement's request, as JSON.
     */
    public static String buildJson(EvvitraAdapterADConfig config, int timeout) {
        EvvitraAdRequest.ImpBean imp = new EvvitraAdRequest.ImpBean(config.getImpId(), config.getAdxTagId());
        return EvvitraGsonUtil.getInstance().toJson(new EvvitraAdRequest(Collections.singletonList(imp), null, config.isTest(), timeout));
    }

    /**
     * A batch request with one imp a placement: the placement's id, and the adx_tagid of its first
     * flow's first group's first source.
     */
    public static EvvitraAdRequest build(List<EvvitraServiceConfig.DataBean.AdBean.PlacementBean> placements, String extData, boolean isTest, int timeout) {
        List<EvvitraAdRequest.ImpBean> imps = new ArrayList<>();
        for (EvvitraServiceConfig.DataBean.AdBean.PlacementBean placement : placements) {
            String tagId = placement.getFlows().get(0).getGroups().get(0).getSourcesList().get(0).getSources().get(0).getConfig().getAdx_tagid();
            imps.add(new EvvitraAdRequest.ImpBean(placement.getId(), tagId));
        }
        return new EvvitraAdRequest(imps, extData, isTest, timeout);
    }
}
