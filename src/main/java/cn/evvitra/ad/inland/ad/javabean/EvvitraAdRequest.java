/*
 * Holds one bid request for Gson to write. Each instance draws a fresh random UUID as its id, so
 * building the request again yields a new id.
 */
package cn.evvitra.ad.inland.ad.javabean;

import java.util.List;
import java.util.UUID;

/**
 * The request sent to the ad exchange: one imp a placement.
 */
public class EvvitraAdRequest {
    private final String id = UUID.randomUUID().toString();
    private final List<ImpBean> imp;
    private final String ext;
    private final int test;
    private final int tmax;

    public EvvitraAdRequest(List<ImpBean> imp, String ext, boolean test, int tmax) {
        this.imp = imp;
        this.ext = ext;
        // Stored as 1 or 0 so the JSON carries a number; for example, true becomes 1.
        this.test = test ? 1 : 0;
        this.tmax = tmax;
    }

    public List<ImpBean> getImp() {
        return imp;
    }

    public static class ImpBean {
        private final String id;
        private final String adx_tagid;

        public ImpBean(String id, String adx_tagid) {
            this.id = id;
            this.adx_tagid = adx_tagid;
        }

        public String getId() {
            return id;
        }

        public String getAdx_tagid() {
            return adx_tagid;
        }
    }
}
