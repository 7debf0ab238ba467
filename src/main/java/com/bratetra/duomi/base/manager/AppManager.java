/*
 * Process-wide configuration hub: initialization stores the Application and debug flag in static
 * fields, then sets up strict mode, the basic UI options, logging, networking, developer mode, the
 * X5 web core, the video player, the album picker, Umeng sharing, short video and the device id,
 * in that order. Every init step reads the static context, so initialization must run before any
 * of them and before getContext returns anything but null. setAPPLICATION_ID must be called before
 * initialization because initUM builds the file provider authority from it. The network header
 * callback reads the token and device id from SPUtils on each request, so values stored later,
 * such as by initDeviceId, are still sent. The remaining getters and setters hold the app type,
 * WeChat credentials and last known coordinates for other code to read.
 */
package com.bratetra.duomi.base.manager;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.StrictMode;
import android.widget.ImageView;

import com.bratetra.duomi.base.bean.result.BaseVO;
import com.bratetra.duomi.base.constant.SPConstants;
import com.bratetra.duomi.base.constant.SystemApi;
import com.bratetra.duomi.base.network.FromJsonImpl;
import com.bratetra.duomi.base.network.NetDialogImpl;
import com.bratetra.duomi.base.network.PrintLogImpl;
import com.bratetra.duomi.base.options.ImageLoaderOptions;
import com.bratetra.duomi.base.util.StringUtils;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.PrettyFormatStrategy;
import com.qiniu.pili.droid.shortvideo.PLShortVideoEnv;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.player.SystemPlayerManager;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumConfig;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.AlbumLoader;
import com.yanzhenjie.nohttp.InitializationConfig;
import com.yanzhenjie.nohttp.Logger;
import com.yanzhenjie.nohttp.cache.DBCacheStore;
import com.yanzhenjie.nohttp.cookie.DBCookieStore;
import com.yanzhenjie.nohttp.rest.Request;
import com.sytelio.basic.config.BasicOptions;
import com.sytelio.basic.config.MMKVAbstract;
import com.sytelio.basic.config.TipsAbstract;
import com.sytelio.basic.imgloader.ImageLoader;
import com.sytelio.basic.util.FileUtils;
import com.sytelio.basic.util.SPUtils;
import com.sytelio.basic.util.ToastUtils;
import com.sytelio.basic.util.Utils;
import com.sytelio.developMode.DevelopConfig;
import com.sytelio.developMode.DevelopMode;
import com.sytelio.developMode.LogModel;
import com.sytelio.network.IDevelopMode;
import com.sytelio.network.IHeader;
import com.sytelio.network.IToastFailed;
import com.sytelio.network.NetworkConfig;
import com.sytelio.network.manager.NetworkManager;
import com.sytelio.network.model.RecordModel;

import java.io.File;
import java.util.Locale;

/**
 * Describe：配置
 */
public class AppManager {

    /**
     * Lazily created shared instance; most configuration lives in static fields, so every instance
     * sees the same context, debug flag, app type and application id.
     */
    private static AppManager instance;

    /**
     * Creates the instance on a call that finds it null and returns that same object on later
     * calls.
     */
    public static AppManager getInstance() {
        if (instance == null) {
            synchronized (AppManager.class) {
                instance = new AppManager();
            }
        }
        return instance;
    }

    /**
     * Set only by initialization and null before it runs; every init step and getContext depend on
     * that assignment coming first.
     */
    private static Application mContext;
    private static boolean isDebug;
    private static int appType;
    /**
     * Read by initUM to build the file provider authority; concatenating a null id puts the
     * literal text null into that authority string.
     */
    private static String APPLICATION_ID;
    private String WeChatAppId;
    private String WeChatAppSecret;
    private double longitude;
    private double latitude;

    /**
     * The context and debug flag are assigned first because each init step below reads them;
     * calling this again reruns every library setup with the new values.
     */
    public void initialization(Application app, boolean isDebug) {
        mContext = app;
        AppManager.isDebug = isDebug;
        initStrictMode();
        initBasicOptions();
        initLog();
        initNetwork();
        initDevelopMode();
        initX5Webview();
        initPlayerBase();
        initFFmpege();
        initAlbum();
        initUM();
        initVideo();
        initDeviceId();
        qiniu();
    }

    private void qiniu() {
    }

    public String getAPPLICATION_ID() {
        return APPLICATION_ID;
    }

    /**
     * Writes the static field and returns this so it can be chained with setAppType before
     * initialization.
     */
    public AppManager setAPPLICATION_ID(String APPLICATION_ID) {
        AppManager.APPLICATION_ID = APPLICATION_ID;
        return this;
    }

    /**
     * 设备id
     */
    private void initDeviceId() {
        // Resolves the device id in three cases: an id already in SPUtils is kept and its marker
        // file recreated if missing; otherwise the id is recovered from a marker file named
        // life.duomi-<id> in the cache folder; failing that, a new id comes from
        // StringUtils.getDeviceId and is saved and marked. Example: if preferences were cleared
        // but the folder still holds life.duomi-a1b2, the id a1b2 is restored and saved back.
        String deviceId = SPUtils.getString(SPConstants.CacheName.DEVICE_ID.name);
        if (Utils.isEmpty(deviceId)) {
            // The marker file keeps a second copy of the id outside SPUtils, which is what lets an
            // id be recovered when the stored value is empty.
            File file = new File(FileUtils.getCachePath(mContext, "/life_duomi/files/"));
            // file.list() returns null when the path is not a readable directory; that case takes
            // the same route as a missing folder.
            if (file.exists() && file.list() != null) {
                // 从缓存目录中的标记文件恢复设备id
                String id = "";
                String[] files = file.list();
                for (String name : files) {
                    // The first matching name wins, and the id is that name with the prefix
                    // removed.
                    if (name.startsWith("life.duomi-")) {
                        id = name.replaceAll("life.duomi-", "");
                        break;
                    }
                }
                // No marker found: generate an id, persist it, then write a marker so a later run
                // can recover it.
                if (Utils.isEmpty(id)) {
                    id = StringUtils.getDeviceId();
                    SPUtils.putString(SPConstants.CacheName.DEVICE_ID.name, id);
                    try {
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        File fileTxt = new File(file.getAbsolutePath() + "/life.duomi-" + id);
                        // createNewFile leaves an existing file untouched; any I/O failure is
                        // swallowed, leaving the id stored only in SPUtils.
                        fileTxt.createNewFile();
                    } catch (Exception e) {
                    }
                } else {
                    SPUtils.putString(SPConstants.CacheName.DEVICE_ID.name, id);
                }
            } else {
                // Folder absent or unreadable: a fresh id is saved and a marker written, creating
                // the folder first.
                String id = StringUtils.getDeviceId();
                SPUtils.putString(SPConstants.CacheName.DEVICE_ID.name, id);
                try {
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    File fileTxt = new File(file.getAbsolutePath() + "/life.duomi-" + id);
                    fileTxt.createNewFile();
                } catch (Exception e) {
                }
            }
        } else {
            // An id is already stored, so only its marker file is ensured, creating the folder
            // first if needed.
            File file = new File(FileUtils.getCachePath(mContext, "/life_duomi/files/"));
            try {
                if (!file.exists()) {
                    file.mkdirs();
                }
                File fileTxt = new File(file.getAbsolutePath() + "/life.duomi-" + deviceId);
                fileTxt.createNewFile();
            } catch (Exception e) {
            }
        }
    }

    private void initFFmpege() {
    }

    /**
     * 视频
     */
    private void initVideo() {
        PLShortVideoEnv.init(mContext);
    }

    private void initUM() {
        // preInit is called before init with the same key and channel; init adds the phone device
        // type and an empty push secret.
        UMConfigure.preInit(mContext, "YOUR_UMENG_APP_KEY", "Umeng");
        UMConfigure.init(mContext, "YOUR_UMENG_APP_KEY", "Umeng", UMConfigure.DEVICE_TYPE_PHONE, "");
        // Authority shared by the WeChat and QQ share settings, formed as
        // <APPLICATION_ID>.android7.fileprovider; an id of a.b gives a.b.android7.fileprovider.
        String fileProvider = getAPPLICATION_ID() + ".android7.fileprovider";
        //微信
        PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
        PlatformConfig.setWXFileProvider(fileProvider);
        PlatformConfig.setWXFileProvider(fileProvider);
        //QQ
        PlatformConfig.setQQFileProvider(fileProvider);
        //支付宝
        PlatformConfig.setAlipay("YOUR_ALIPAY_APP_ID");
    }

    private void initAlbum() {
        // Registers the picker's image loader: the AlbumFile overload delegates to the String one
        // with the file's path, which is always wrapped in a File, so every string is treated as a
        // local path.
        Album.initialize(AlbumConfig.newBuilder(getContext())
                .setAlbumLoader(new AlbumLoader() {
                    @Override
                    public void load(ImageView imageView, AlbumFile albumFile) {
                        load(imageView, albumFile.getPath());
                    }

                    @Override
                    public void load(ImageView imageView, String url) {
                        ImageLoader.getInstance().displayImage(new File(url), imageView);
                    }
                })
                .setLocale(Locale.getDefault())
                .build());
    }

    private void initPlayerBase() {
        // Sets the player manager class the GSY player factory uses for playback.
        PlayerFactory.setPlayManager(SystemPlayerManager.class);
    }

    private void initBasicOptions() {
        // Configures the shared basic library: an MMKV config that overrides nothing, a tips
        // dialog whose OK title color is #FD3959, and ImageLoaderOptions as the image loader
        // proxy.
        BasicOptions.getInstance()
                .init(mContext)
                .MMKVConfig(new MMKVAbstract() {
                })
                .tipsDialogConfig(new TipsAbstract() {
                    @Override
                    public int getOkContentTitleColor() {
                        return Color.parseColor("#FD3959");
                    }
                })
                .imageLoaderProxy(new ImageLoaderOptions())
                .build();
    }

    private void initNetwork() {
        // This NoHttp config is not applied here; it is handed to NetworkManager through
        // noHttpConfig below.
        InitializationConfig config = InitializationConfig.newBuilder(mContext)
                // 全局连接服务器超时时间，单位毫秒。
                .connectionTimeout(30 * 1000)
                // 全局等待服务器响应超时时间，单位毫秒。
                .readTimeout(30 * 1000)
                // 配置缓存，保存到数据库。
                .cacheStore(
                        // 如果不使用缓存，setEnable(false)禁用。
                        new DBCacheStore(mContext).setEnable(true)
                )
                // 配置Cookie，保存到数据库。
                .cookieStore(
                        // 如果不维护cookie，设置不维护。
                        new DBCookieStore(mContext).setEnable(false)
                )
                // 全局设置服务器因异常重试的次数，0为不重试。
                .retry(0)
                .build();
        // NoHttp's Logger follows the debug flag; the x5 init callback logs through the same class.
        Logger.setDebug(isDebug());
        // Registers JSON parsing, logging, the loading dialog, a response listener, per-request
        // headers, request recording and failure toasts with the network manager.
        NetworkManager.getInstance().InitializationConfig(
                new NetworkConfig.Builder()
                        .fromJson(new FromJsonImpl())
                        .printLog(new PrintLogImpl())
                        .dialog(new NetDialogImpl())
                        .networkLinstener((activity, response) -> {
                            //处理407
                            if (response != null && response instanceof BaseVO) {
                                // The code is compared as a string: only exactly 407 leads to the
                                // login screen, while any other code or a response that is not a
                                // BaseVO is ignored.
                                if (Utils.noNull(((BaseVO) response).getCode()).equals("407")) { //无效token
                                    //打开登陆页面
                                    //登陆页面存在才打开
                                    boolean loginExists = Utils.isExistActivity(activity, "com.bratetra.duomi.entrance.ui.activity.LoginActivity");
                                    if (!loginExists) {
                                        return;
                                    }
                                    Intent intent = new Intent();
                                    intent.setClassName(activity, "com.bratetra.duomi.entrance.ui.activity.LoginActivity");
                                    activity.startActivity(intent);
                                }
                            }
                        })
                        .header(new IHeader() {
                            @Override
                            public <T> void onHeader(Request<T> request) {
                                //加入token
                                request.addHeader("Authorization", "Bearer " + SPUtils.getString(SPConstants.CacheName.TOKEN.name));
                                //加入设备id
                                request.addHeader("deviceCode", SPUtils.getString(SPConstants.CacheName.DEVICE_ID.name));
                            }
                        })
                        .developMode(new IDevelopMode() {
                            @Override
                            public void onRecord(RecordModel model) {
                                // Each recorded request is copied field by field into a LogModel
                                // for the developer mode log.
                                DevelopMode.getInstance().addLog(
                                        new LogModel(
                                                model.getUrl(),
                                                model.getParam(),
                                                model.getResult(),
                                                model.getRequestTime(),
                                                model.getConnectionQuality(),
                                                model.getKBitsPerSecond(),
                                                model.getHeaders()
                                        )
                                );
                            }
                        })
                        .noHttpConfig(config)
                        .toastFailed(new IToastFailed() {
                            @Override
                            public void onFailed(Exception response) {
                                // Shows the exception message as a short toast on the application
                                // context.
                                ToastUtils.shortToast(mContext, response.getMessage());
                            }
                        })
                        .build()
        );
    }

    private void initStrictMode() {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            builder.detectFileUriExposure();
        }
    }

    private void initLog() {
        PrettyFormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder()  // (optional) Used to change the format of logcat messages.
                .showThreadInfo(true)  // (optional) Whether to show thread info or not.
                .methodCount(2)  // (optional) How many method line to show.
                .methodOffset(5)  // (optional) Skips some method invokes in stack trace.
                .tag("@@@")  // (optional) Custom tag for each log.
                .build();
        // isLoggable ignores priority and tag and returns the debug flag, read on each log call,
        // so every level is silenced when the flag is false.
        com.orhanobut.logger.Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy) {
            @Override
            public boolean isLoggable(int priority, String tag) {
                return isDebug();
            }
        });
    }

    /**
     * 开发者模式初始化
     */
    public void initDevelopMode() {
        // Reads mContext and isDebug, so it needs initialization's assignments first; it runs the
        // developer tool in WINDOW mode with the API list from SystemApi.
        DevelopMode.getInstance().InitializationConfig(
                new DevelopConfig.Builder(mContext)
                        .debug(isDebug())//是否开启调试模式
                        .mode(DevelopConfig.Mode.WINDOW)
                        .systemApi(SystemApi.getApiList())
                        .build()
        );
    }

    public Application getContext() {
        return mContext;
    }

    public boolean isDebug() {
        return isDebug;
    }

    public int getAppType() {
        return appType;
    }

    /**
     * 初始化x5webview
     */
    private void initX5Webview() {
        // Only the view-init result is logged; the core-init callback does nothing.
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean isSuccess) {
                // x5内核初始化完成的回调
                Logger.e("x5初始化" + isSuccess);
            }

            @Override
            public void onCoreInitFinished() {

            }

        };
        //x5内核初始化接口
        QbSdk.initX5Environment(mContext, cb);
    }

    /**
     * Static like the application id, and chainable before initialization.
     */
    public AppManager setAppType(int appType) {
        AppManager.appType = appType;
        return this;
    }

    public String getWeChatAppId() {
        return WeChatAppId;
    }

    public AppManager setWeChatAppId(String weChatAppId) {
        WeChatAppId = weChatAppId;
        return this;
    }

    public String getWeChatAppSecret() {
        return WeChatAppSecret;
    }

    public AppManager setWeChatAppSecret(String weChatAppSecret) {
        WeChatAppSecret = weChatAppSecret;
        return this;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * The coordinates default to 0.0 until set, and these setters return void, so unlike the
     * others they cannot be chained.
     */
    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }
}
