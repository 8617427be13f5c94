// Stand-in for the Tosin reward-video ad SDK (not served by any registry here).
package com.tosin.sdk.loadAd.rewardvideo.config;

public class RewardVideoConfig {
    private final String codeId;

    private RewardVideoConfig(String codeId) {
        this.codeId = codeId;
    }

    public String getCodeId() {
        return codeId;
    }

    public static class Builder {
        private String codeId;
        private String userId;
        private String extraData;

        public Builder codeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setExtraData(String extraData) {
            this.extraData = extraData;
            return this;
        }

        public RewardVideoConfig build() {
            return new RewardVideoConfig(codeId);
        }
    }
}
