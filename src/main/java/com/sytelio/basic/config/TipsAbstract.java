package com.sytelio.basic.config;

/**
 * Look of TipsDialog. Override what the app wants different.
 */
public abstract class TipsAbstract {
    /**
     * Text colour of the OK button.
     */
    public int getOkContentTitleColor() {
        return 0xFF333333;
    }
}
