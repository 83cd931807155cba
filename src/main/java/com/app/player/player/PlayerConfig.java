package com.app.player.player;

/**
 * 播放器配置，由 Builder 生成
 */
public class PlayerConfig {
    /**
     * When set, the play position of each url is kept on the device and playback of that url
     * begins from it.
     */
    public final boolean savingProgress;

    private PlayerConfig(Builder builder) {
        savingProgress = builder.savingProgress;
    }

    public static class Builder {
        private boolean savingProgress;

        public Builder savingProgressLocal() {
            savingProgress = true;
            return this;
        }

        public PlayerConfig build() {
            return new PlayerConfig(this);
        }
    }
}
