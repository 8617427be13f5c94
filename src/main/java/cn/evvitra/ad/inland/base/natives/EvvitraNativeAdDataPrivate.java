/*
 * Fills a native ad's fields one setter at a time. Each setter only assigns, with no checks or
 * conversion, so a null or 0 passes straight through to the getters of EvvitraNativeAdData.
 * EvvitraNativeData holds an instance but returns it as the base type.
 */
package cn.evvitra.ad.inland.base.natives;

import java.util.List;

/**
 * The SDK's side of a native ad: the setters that build it from a bid.
 */
public class EvvitraNativeAdDataPrivate extends EvvitraNativeAdData {
    public void setImpid(String impid) {
        this.impid = impid;
    }

    public void setBrandUrl(String brandUrl) {
        this.brandUrl = brandUrl;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Accepts any Object, matching the untyped field in the base class.
     */
    public void setAppInfoBean(Object appInfoBean) {
        this.appInfoBean = appInfoBean;
    }

    public void setTaskInfo(TaskInfo taskInfo) {
        this.taskInfo = taskInfo;
    }

    public void setEvvitraNativeType(int evvitraNativeType) {
        this.evvitraNativeType = evvitraNativeType;
    }

    /**
     * Keeps the caller's list itself, so later edits to that list change what getImgList returns.
     */
    public void setImgList(List<String> imgList) {
        this.imgList = imgList;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setVideoCover(String videoCover) {
        this.videoCover = videoCover;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public void setInteractionType(int interactionType) {
        this.interactionType = interactionType;
    }

    /**
     * adType, like impid, brandUrl and videoCover, can be set here but has no getter in
     * EvvitraNativeAdData.
     */
    public void setAdType(String adType) {
        this.adType = adType;
    }
}
