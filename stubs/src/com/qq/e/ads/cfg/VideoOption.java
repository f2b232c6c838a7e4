package com.qq.e.ads.cfg;

/**
 * Stand-in for the native-ad SDK's video options (an ad service, not rebuilt here): the stand-in
 * ads play no video, so the options are taken and ignored.
 */
public class VideoOption {

    public static class Builder {
        public Builder setAutoPlayPolicy(int autoPlayPolicy) {
            return this;
        }

        public Builder setAutoPlayMuted(boolean autoPlayMuted) {
            return this;
        }

        public VideoOption build() {
            return new VideoOption();
        }
    }
}
