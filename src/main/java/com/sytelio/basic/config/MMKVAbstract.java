package com.sytelio.basic.config;

/**
 * Key-value store settings. The store is SharedPreferences (see SPUtils), which needs no settings, so
 * the defaults are all there is.
 */
public abstract class MMKVAbstract {
}
