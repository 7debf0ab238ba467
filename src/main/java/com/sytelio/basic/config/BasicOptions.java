/*
 * Holds the framework's app-wide settings in one lazily created shared instance. Each setter
 * stores its value and returns the same instance, so calls chain. build fills in a default tips
 * config when none was given.
 */
package com.sytelio.basic.config;

import android.app.Application;

import com.sytelio.basic.imgloader.IImageLoaderProxy;

/**
 * Framework setup, done once from the Application:
 * getInstance().init(app).MMKVConfig(..).tipsDialogConfig(..).imageLoaderProxy(..).build().
 */
public class BasicOptions {
    /**
     * volatile makes a thread that sees a non-null instance also see it fully constructed.
     */
    private static volatile BasicOptions instance;
    private Application mContext;
    private MMKVAbstract mMMKVConfig;
    private TipsAbstract mTipsConfig;
    private IImageLoaderProxy mImageLoaderProxy;

    public static BasicOptions getInstance() {
        if (instance == null) {
            synchronized (BasicOptions.class) {
                // Checked again under the lock so that two threads racing past the first check
                // create only one instance.
                if (instance == null) {
                    instance = new BasicOptions();
                }
            }
        }
        return instance;
    }

    public BasicOptions init(Application application) {
        mContext = application;
        return this;
    }

    public BasicOptions MMKVConfig(MMKVAbstract config) {
        mMMKVConfig = config;
        return this;
    }

    public BasicOptions tipsDialogConfig(TipsAbstract config) {
        mTipsConfig = config;
        return this;
    }

    public BasicOptions imageLoaderProxy(IImageLoaderProxy proxy) {
        mImageLoaderProxy = proxy;
        return this;
    }

    public BasicOptions build() {
        // After build, getTipsConfig is non-null and falls back to TipsAbstract's default colours.
        if (mTipsConfig == null) {
            mTipsConfig = new TipsAbstract() {
            };
        }
        return this;
    }

    /**
     * The Application given to init, or null before init.
     */
    public Application getContext() {
        return mContext;
    }

    public TipsAbstract getTipsConfig() {
        return mTipsConfig;
    }

    public IImageLoaderProxy getImageLoaderProxy() {
        // Null unless imageLoaderProxy was called, because build supplies no default here.
        return mImageLoaderProxy;
    }
}
