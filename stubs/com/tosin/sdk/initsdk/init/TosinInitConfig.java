// Stand-in for the Tosin reward-video ad SDK (not served by any registry here).
package com.tosin.sdk.initsdk.init;

public class TosinInitConfig {
    final long appId;
    final boolean debug;
    final CustomController customController;
    boolean personalAd;

    private TosinInitConfig(Builder builder) {
        appId = builder.appId;
        debug = builder.debug;
        customController = builder.customController;
    }

    public void setPersonalAd(boolean personalAd) {
        this.personalAd = personalAd;
    }

    public static class Builder {
        private long appId;
        private boolean debug;
        private CustomController customController;

        public Builder appId(long appId) {
            this.appId = appId;
            return this;
        }

        public Builder isDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder customController(CustomController customController) {
            this.customController = customController;
            return this;
        }

        public TosinInitConfig build() {
            return new TosinInitConfig(this);
        }
    }
}
