/*
 * Presents one native ad to the app through getters, while its subclass EvvitraNativeAdDataPrivate
 * fills the protected fields. Five fields have no getter here, so the app can't read them through
 * this type: impid, brandUrl, appInfoBean, videoCover and adType. Each field stays null, 0 or 0.0
 * until its setter runs.
 */
package cn.evvitra.ad.inland.base.natives;

import java.util.List;

/**
 * One native ad as the app reads it. Native type 1 is one image, 3 several images, 4 a video;
 * interaction type 1 opens the ad's deeplink.
 */
public class EvvitraNativeAdData {
    protected String impid;
    protected String brandUrl;
    /**
     * Held as a double, as in the bid, with no rounding here.
     */
    protected double price;
    protected String title;
    protected String description;
    /**
     * Typed Object, so a reader must cast it before use.
     */
    protected Object appInfoBean;
    protected TaskInfo taskInfo;
    protected int evvitraNativeType;
    /**
     * The same list object that setImgList received, so edits to it show through getImgList.
     */
    protected List<String> imgList;
    /**
     * A single width and height for the whole list, not one per image.
     */
    protected int imageWidth;
    protected int imageHeight;
    protected String videoUrl;
    protected String videoCover;
    /**
     * The video's size is kept apart from the image size, so each can be set without touching the
     * other.
     */
    protected int videoWidth;
    protected int videoHeight;
    /**
     * Values other than the one named in the class comment carry no meaning in this class.
     */
    protected int interactionType;
    protected String adType;

    public double getPrice() {
        return price;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public TaskInfo getTaskInfo() {
        return taskInfo;
    }

    public int getEvvitraNativeType() {
        return evvitraNativeType;
    }

    public List<String> getImgList() {
        return imgList;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public int getInteractionType() {
        return interactionType;
    }

    /**
     * The CPA task that an ad offers.
     */
    public static class TaskInfo {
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

        public void setTask_code(String task_code) {
            this.task_code = task_code;
        }

        public String getCommission() {
            return commission;
        }

        public void setCommission(String commission) {
            this.commission = commission;
        }

        public String getForbidden_acts() {
            return forbidden_acts;
        }

        public void setForbidden_acts(String forbidden_acts) {
            this.forbidden_acts = forbidden_acts;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getReceipt_upload() {
            return receipt_upload;
        }

        public void setReceipt_upload(String receipt_upload) {
            this.receipt_upload = receipt_upload;
        }

        public String getReward() {
            return reward;
        }

        public void setReward(String reward) {
            this.reward = reward;
        }

        public String getSignup() {
            return signup;
        }

        public void setSignup(String signup) {
            this.signup = signup;
        }

        public String getTask_desc() {
            return task_desc;
        }

        public void setTask_desc(String task_desc) {
            this.task_desc = task_desc;
        }

        public String getTask_type() {
            return task_type;
        }

        public void setTask_type(String task_type) {
            this.task_type = task_type;
        }
    }
}
