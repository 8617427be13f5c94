/*
 * Mirrors the exchange's bid reply. seatbid holds bid, a list of lists of BidBean, and each bid
 * carries its creative (title, desc, images, video), landing page, deeplink, price, and optional
 * app and CPA task info. EvvitraCustomParseAdData extends it to add the reply code and to pull the
 * first bid's fields through parseBid. Every field has a getter only, except soltId, which also
 * has a setter.
 */
package cn.evvitra.ad.inland.ad.javabean;

import java.util.List;

/**
 * The ad exchange's reply, as Gson reads it.
 */
public class EvvitraCustomAdData {
    /**
     * Null when the reply has no seatbid key. parseBid calls get(0) on it, so a reply without
     * seats must be ruled out before parseBid runs.
     */
    private List<SeatbidBean> seatbid;

    public List<SeatbidBean> getSeatbid() {
        return seatbid;
    }

    public static class SeatbidBean {
        /**
         * Two list levels. parseBid takes get(0).get(0) of the first seat, so it needs one seat
         * whose first inner list is non-empty.
         */
        private List<List<BidBean>> bid;

        public List<List<BidBean>> getBid() {
            return bid;
        }

        public static class BidBean {
            private String impid;
            /**
             * The only field with a setter, so code can fill or change it after Gson has read the
             * reply.
             */
            private String soltId;
            private String brand_logo;
            private double price;
            private String title;
            private String desc;
            /**
             * parseBid copies this, and EvvitraCustomParseAdData.isVideo treats 3 as a video ad.
             */
            private int ctype;
            private String ldp;
            private String dp;
            /**
             * Presence alone decides download: parseBid sets is_download whenever this is
             * non-null, whatever its fields hold.
             */
            private AppInfoBean app_info;
            private ExtBean ext;
            private List<ImageBean> image;
            /**
             * When both video and image are present, parseBid keeps the first image's URL over the
             * video's cover, because the image branch runs second.
             */
            private VideoBean video;

            public String getImpid() {
                return impid;
            }

            public String getSoltId() {
                return soltId;
            }

            public void setSoltId(String soltId) {
                this.soltId = soltId;
            }

            public String getBrand_logo() {
                return brand_logo;
            }

            public double getPrice() {
                return price;
            }

            public String getTitle() {
                return title;
            }

            public String getDesc() {
                return desc;
            }

            public int getCtype() {
                return ctype;
            }

            public String getLdp() {
                return ldp;
            }

            public String getDp() {
                return dp;
            }

            public AppInfoBean getApp_info() {
                return app_info;
            }

            /**
             * Named getExtBean although the field is ext.
             */
            public ExtBean getExtBean() {
                return ext;
            }

            public List<ImageBean> getImage() {
                return image;
            }

            public VideoBean getVideo() {
                return video;
            }

            /**
             * Has no getters, so outside code can only test it for null.
             */
            public static class AppInfoBean {
                private String app_name;
                private String package_name;
            }

            public static class ExtBean {
                private CpaInfoBean cpa_info;

                public CpaInfoBean getCpaInfo() {
                    return cpa_info;
                }
            }

            /**
             * Has the same nine string fields as EvvitraNativeAdData.TaskInfo, so a task can be
             * copied across field by field.
             */
            public static class CpaInfoBean {
                private String task_code;
                private String commission;
                private String forbidden_acts;
                private String label;
                private String receipt_upload;
                private String reward;
                private String signup;
                private String task_desc;
                private String task_type;

                public String getTask_code() {
                    return task_code;
                }

                public String getCommission() {
                    return commission;
                }

                public String getForbidden_acts() {
                    return forbidden_acts;
                }

                public String getLabel() {
                    return label;
                }

                public String getReceipt_upload() {
                    return receipt_upload;
                }

                public String getReward() {
                    return reward;
                }

                public String getSignup() {
                    return signup;
                }

                public String getTask_desc() {
                    return task_desc;
                }

                public String getTask_type() {
                    return task_type;
                }
            }

            /**
             * A key the reply leaves out keeps its default: null for url, 0 for width and height.
             */
            public static class ImageBean {
                private String url;
                private int width;
                private int height;

                public String getUrl() {
                    return url;
                }

                public int getWidth() {
                    return width;
                }

                public int getHeight() {
                    return height;
                }
            }

            /**
             * cover is the image URL that parseBid falls back on when the bid has no images.
             */
            public static class VideoBean {
                private String url;
                private String cover;
                private int vw;
                private int vh;

                public String getUrl() {
                    return url;
                }

                public String getCover() {
                    return cover;
                }

                public int getVw() {
                    return vw;
                }

                public int getVh() {
                    return vh;
                }
            }
        }
    }
}
