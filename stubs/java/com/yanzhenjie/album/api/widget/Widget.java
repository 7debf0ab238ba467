// Stands in for Album (com.yanzhenjie.album), whose served 2.1.3 is built on the pre-AndroidX support library:
// the picker's colours (kept; the stand-in shows no picker).
package com.yanzhenjie.album.api.widget;

import android.content.Context;

public class Widget {
    private final int statusBarColor;
    private final int toolBarColor;

    private Widget(Builder builder) {
        statusBarColor = builder.statusBarColor;
        toolBarColor = builder.toolBarColor;
    }

    public static Builder newLightBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private int statusBarColor;
        private int toolBarColor;

        public Builder statusBarColor(int color) {
            statusBarColor = color;
            return this;
        }

        public Builder toolBarColor(int color) {
            toolBarColor = color;
            return this;
        }

        public Widget build() {
            return new Widget(this);
        }
    }
}
