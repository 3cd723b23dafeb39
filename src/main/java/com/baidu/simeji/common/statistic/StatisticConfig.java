package com.baidu.simeji.common.statistic;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Settings of the statistics library, made once by the app through {@link Builder} and handed to
 * StatisticManager.init. product and channel have no setter and stay unset.
 */
public class StatisticConfig {
    public String uuid;
    public String version;
    public String packageName;
    public boolean debug;
    public String uuUrl;
    public String actionUrl;
    public String product;
    public String channel;

    /**
     * One worker thread, so uploads run off the caller's thread and one after another.
     */
    public Executor executor = Executors.newSingleThreadExecutor();

    private StatisticConfig() {
    }

    public static class Builder {
        private final StatisticConfig mConfig = new StatisticConfig();

        public Builder setUuid(String uuid) {
            mConfig.uuid = uuid;
            return this;
        }

        public Builder setVersion(String version) {
            mConfig.version = version;
            return this;
        }

        public Builder setPackageName(String packageName) {
            mConfig.packageName = packageName;
            return this;
        }

        public Builder setDebug(boolean debug) {
            mConfig.debug = debug;
            return this;
        }

        public Builder setUuUrl(String uuUrl) {
            mConfig.uuUrl = uuUrl;
            return this;
        }

        public Builder setActionUrl(String actionUrl) {
            mConfig.actionUrl = actionUrl;
            return this;
        }

        public StatisticConfig build() {
            return mConfig;
        }
    }
}
