package cn.evvitra.ad.inland.ad.javabean;

/**
 * The exchange's reply with its code, and what parseBid reads from the first bid.
 */
public class EvvitraCustomParseAdData extends EvvitraCustomAdData {
    private int code;
    private transient SeatbidBean.BidBean bidBean;
    private transient int ctype;
    private transient String videoUrl;
    private transient String imageUrl;
    private transient String dp;
    private transient boolean is_download;

    public int getCode() {
        return code;
    }

    /**
     * Reads the first bid of the first seat. An ad that carries app info is a download ad. The
     * image URL is the first image's, or else the video's cover.
     */
    public void parseBid() {
        bidBean = getSeatbid().get(0).getBid().get(0).get(0);
        ctype = bidBean.getCtype();
        dp = bidBean.getDp();
        is_download = bidBean.getApp_info() != null;
        if (bidBean.getVideo() != null) {
            videoUrl = bidBean.getVideo().getUrl();
            imageUrl = bidBean.getVideo().getCover();
        }
        if (bidBean.getImage() != null && !bidBean.getImage().isEmpty()) {
            imageUrl = bidBean.getImage().get(0).getUrl();
        }
    }

    public SeatbidBean.BidBean getBidBean() {
        return bidBean;
    }

    public int getCtype() {
        return ctype;
    }

    public boolean isVideo() {
        return ctype == 3;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getDp() {
        return dp;
    }

    public boolean isIs_download() {
        return is_download;
    }

    public void setIs_download(boolean is_download) {
        this.is_download = is_download;
    }
}
