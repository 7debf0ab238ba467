/*
 * Process-wide holder of the active NetworkConfig; until InitializationConfig replaces it,
 * requests see an empty config whose parts are all null.
 */
package com.sytelio.network.manager;

import com.sytelio.network.NetworkConfig;

/**
 * 网络框架的全局配置持有者
 */
public class NetworkManager {
    private static final NetworkManager instance = new NetworkManager();
    /** 未初始化时为空配置（无解析、无提示） */
    private NetworkConfig config = new NetworkConfig.Builder().build();

    public static NetworkManager getInstance() {
        return instance;
    }

    public void InitializationConfig(NetworkConfig config) {
        this.config = config;
    }

    public NetworkConfig getInitializeConfig() {
        return config;
    }
}
