package cn.evvitra.ad.inland.core;

import cn.evvitra.ad.inland.ad.adapter.EvvitraCustomAdapter;
import cn.evvitra.ad.inland.base.javabean.EvvitraAdapterADConfig;
import cn.evvitra.ad.inland.base.javabean.EvvitraServiceConfig;

/**
 * One placement's part in a load: its source and the request config built from them.
 */
public class AdSourceTask {
    private final EvvitraCustomAdapter adapter;
    private final EvvitraServiceConfig.DataBean.AdBean.PlacementBean placement;
    private final EvvitraAdapterADConfig adapterConfig;

    public AdSourceTask(EvvitraCustomAdapter adapter,
                        EvvitraServiceConfig.DataBean.AdBean.PlacementBean placement,
                        EvvitraServiceConfig.DataBean.AdBean.PlacementBean.FlowsBean.GroupsBean.SourcesListBean.SourcesBean source,
                        EvvitraAdSlot slot,
                        String adUnitId,
                        int cacheNum,
                        long groupId,
                        long groupTimeout) {
        this.adapter = adapter;
        this.placement = placement;
        this.adapterConfig = new EvvitraAdapterADConfig(source.getConfig().getApp_id(), placement.getId(), source.getConfig().getAdx_tagid(), adUnitId, groupId, groupTimeout, cacheNum, placement.isTest());
    }

    public EvvitraAdapterADConfig getAdapterConfig() {
        return adapterConfig;
    }

    /**
     * The placement's id, which EvvitraAdRequestBuilder.build gives its imp, so a bid's impid
     * names its task.
     */
    public String getImpId() {
        return placement.getId();
    }
}
