/*
 * Mirrors the synced config as a tree. data holds confirm_open_url and ad, ad holds placements,
 * and each placement nests flows, groups, sources_list, sources and config.
 * EvvitraAdRequestBuilder.build walks the first element of each list on that path to reach a
 * placement's adx_tagid, and uses the placement id as the imp id. EvvitraServiceConfigParse keeps
 * the latest instance.
 */
package cn.evvitra.ad.inland.base.javabean;

import java.util.List;

/**
 * The config that the SDK service syncs, as Gson reads it.
 */
public class EvvitraServiceConfig {
    /**
     * EvvitraServiceConfigParse.getConfirmOpenUrl reaches confirm_open_url through this field.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String confirm_open_url;
        private AdBean ad;

        public String getConfirm_open_url() {
            return confirm_open_url;
        }

        public AdBean getAd() {
            return ad;
        }

        public static class AdBean {
            /**
             * build makes one imp for each entry here, in list order.
             */
            private List<PlacementBean> placements;

            public List<PlacementBean> getPlacements() {
                return placements;
            }

            public static class PlacementBean {
                /**
                 * Becomes the imp id in the batch request.
                 */
                private String id;
                private String slot_id;
                private String app_id;
                private boolean test;
                /**
                 * build reads only flows.get(0), so later flows do not affect the request it
                 * builds.
                 */
                private List<FlowsBean> flows;

                public String getId() {
                    return id;
                }

                public String getSlot_id() {
                    return slot_id;
                }

                public String getApp_id() {
                    return app_id;
                }

                public boolean isTest() {
                    return test;
                }

                public List<FlowsBean> getFlows() {
                    return flows;
                }

                public static class FlowsBean {
                    private List<GroupsBean> groups;

                    public List<GroupsBean> getGroups() {
                        return groups;
                    }

                    public static class GroupsBean {
                        private long group_id;
                        private long group_timeout;
                        private int cache_num;
                        /**
                         * Two list levels sit below a group: each SourcesListBean holds its own
                         * sources list, and build takes the first of each.
                         */
                        private List<SourcesListBean> sources_list;

                        /**
                         * The getters use camelCase names, while the fields keep snake_case.
                         */
                        public long getGroupId() {
                            return group_id;
                        }

                        public long getGroupTimeout() {
                            return group_timeout;
                        }

                        public int getCacheNum() {
                            return cache_num;
                        }

                        public List<SourcesListBean> getSourcesList() {
                            return sources_list;
                        }

                        public static class SourcesListBean {
                            private List<SourcesBean> sources;

                            public List<SourcesBean> getSources() {
                                return sources;
                            }

                            public static class SourcesBean {
                                private ConfigBean config;

                                public ConfigBean getConfig() {
                                    return config;
                                }

                                public static class ConfigBean {
                                    /**
                                     * Separate from the placement's app_id. build reads only
                                     * adx_tagid at this level.
                                     */
                                    private String app_id;
                                    /**
                                     * Sent as the imp's adx_tagid. A missing key leaves it null in
                                     * the imp.
                                     */
                                    private String adx_tagid;

                                    public String getApp_id() {
                                        return app_id;
                                    }

                                    public String getAdx_tagid() {
                                        return adx_tagid;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
