/*
 * Immutable settings for develop mode, assembled by its Builder. The constructor copies each
 * builder field once, so builder calls made after build do not change a built config. Debug
 * defaults to false, mode to WINDOW and the API list to an empty list.
 */
package com.sytelio.developMode;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings of develop mode: new DevelopConfig.Builder(app).debug(b).mode(m).systemApi(list).build().
 */
public class DevelopConfig {
    private final Application application;
    private final boolean debug;
    private final Mode mode;
    private final List<SystemApiModel> systemApi;

    /**
     * How the records are offered to the developer.
     */
    public enum Mode {
        /**
         * The only mode defined, and the builder's default.
         */
        WINDOW
    }

    private DevelopConfig(Builder builder) {
        application = builder.application;
        debug = builder.debug;
        mode = builder.mode;
        // The list is kept by reference, not copied, so changes the caller makes to it show
        // through getSystemApi.
        systemApi = builder.systemApi;
    }

    public Application getApplication() {
        return application;
    }

    /**
     * Whether develop mode records anything.
     */
    public boolean isDebug() {
        return debug;
    }

    public Mode getMode() {
        return mode;
    }

    public List<SystemApiModel> getSystemApi() {
        return systemApi;
    }

    public static class Builder {
        private final Application application;
        private boolean debug;
        private Mode mode = Mode.WINDOW;
        private List<SystemApiModel> systemApi = new ArrayList<>();

        public Builder(Application application) {
            this.application = application;
        }

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder mode(Mode mode) {
            this.mode = mode;
            return this;
        }

        public Builder systemApi(List<SystemApiModel> systemApi) {
            // A null list is ignored, so a built config always holds a list, empty unless one was
            // given.
            if (systemApi != null) {
                this.systemApi = systemApi;
            }
            return this;
        }

        public DevelopConfig build() {
            return new DevelopConfig(this);
        }
    }
}
