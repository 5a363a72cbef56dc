/*
 * Holds the context, host and port used to open the push connection; the values are fixed once
 * built and are set through the nested builder.
 */
package com.tellelix.mina;

import android.content.Context;

/**
 * 功能描述：mina连接配置(推送服务器地址、端口)
 */

public class MinaConfig {

    private final Context context;
    private final String host;
    private final int port;

    private MinaConfig(MinaConfigBuilder builder) {
        context = builder.context;
        host = builder.host;
        port = builder.port;
    }

    public Context getContext() {
        return context;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    /**
     * Host and port can be set in any order; if unset, host stays null and port stays 0, and build
     * copies whatever has been set.
     */
    public static class MinaConfigBuilder {
        private final Context context;
        private String host;
        private int port;

        public MinaConfigBuilder(Context context) {
            this.context = context;
        }

        public MinaConfigBuilder host(String host) {
            this.host = host;
            return this;
        }

        public MinaConfigBuilder port(int port) {
            this.port = port;
            return this;
        }

        public MinaConfig build() {
            return new MinaConfig(this);
        }
    }
}
