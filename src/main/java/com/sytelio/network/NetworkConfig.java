/*
 * Holds the pluggable parts of the network layer: JSON conversion, logging, loading dialog, token
 * listener, headers, develop-mode recording, NoHttp timeouts and failure toast, each null until
 * set. The Builder writes straight into a single NetworkConfig, and build returns that same
 * instance.
 */
package com.sytelio.network;

import com.yanzhenjie.nohttp.InitializationConfig;

/**
 * 网络框架的全局配置
 */
public class NetworkConfig {
    private IFromJson fromJson;
    private IPrintLog printLog;
    private INetDialog dialog;
    private INetworkListener networkListener;
    private IHeader header;
    private IDevelopMode developMode;
    private InitializationConfig noHttpConfig;
    private IToastFailed toastFailed;

    public IFromJson getFromJson() {
        return fromJson;
    }

    public IPrintLog getPrintLog() {
        return printLog;
    }

    public INetDialog getDialog() {
        return dialog;
    }

    public INetworkListener getNetworkListener() {
        return networkListener;
    }

    public IHeader getHeader() {
        return header;
    }

    public IDevelopMode getDevelopMode() {
        return developMode;
    }

    public InitializationConfig getNoHttpConfig() {
        return noHttpConfig;
    }

    public IToastFailed getToastFailed() {
        return toastFailed;
    }

    public static class Builder {
        /**
         * The builder owns one config and build returns it rather than a copy, so setters called
         * after build still change the config already handed out.
         */
        private final NetworkConfig config = new NetworkConfig();

        public Builder fromJson(IFromJson fromJson) {
            config.fromJson = fromJson;
            return this;
        }

        public Builder printLog(IPrintLog printLog) {
            config.printLog = printLog;
            return this;
        }

        /**
         * 默认的加载框；每个请求用它的类新建一个（无参构造不可用时共用此实例）
         */
        public Builder dialog(INetDialog dialog) {
            config.dialog = dialog;
            return this;
        }

        /**
         * Sets the listener that IRequest calls with each parsed successful result before
         * onSuccess.
         */
        public Builder networkLinstener(INetworkListener networkListener) {
            config.networkListener = networkListener;
            return this;
        }

        public Builder header(IHeader header) {
            config.header = header;
            return this;
        }

        public Builder developMode(IDevelopMode developMode) {
            config.developMode = developMode;
            return this;
        }

        /**
         * IRequest reads its connection timeout, read timeout and retry count; without it requests
         * keep the connection's default timeouts and are tried only once.
         */
        public Builder noHttpConfig(InitializationConfig noHttpConfig) {
            config.noHttpConfig = noHttpConfig;
            return this;
        }

        public Builder toastFailed(IToastFailed toastFailed) {
            config.toastFailed = toastFailed;
            return this;
        }

        public NetworkConfig build() {
            return config;
        }
    }
}
