/*
 * Stand-in for the Baijiayun live-class SDK (com.baijiayun, not served by any registry; a live
 * classroom service that cannot be had here): the SDK set-up. It keeps the settings and
 * does nothing else.
 */
package com.baijiayun;

import android.content.Context;

public class BJYPlayerSDK {
    public static String customDomain;

    public static class Builder {
        private final Context context;
        private String domain;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setDevelopMode(boolean developMode) {
            return this;
        }

        public Builder setCustomDomain(String domain) {
            this.domain = domain;
            return this;
        }

        public Builder setEncrypt(boolean encrypt) {
            return this;
        }

        public void build() {
            customDomain = domain;
        }
    }
}
