/*
 * Holds fixed string constants: relative storage directories for files, video and temporary data,
 * plus the WeChat app id.
 */
package com.bratetra.duomi.base.constant;

/**
 * 所有常量（非整数常量）
 */

public class Constants {

    /**
     * 存储路径
     */
    public static final String PATH = "/com.bratetra.duomi.base/files/";
    public static final String STORAGE_DIR = "/" + "life_duomi" + "/files/";
    public static final String PATH_VIDEO = "/com.bratetra.duomi.base/files/video/";
    public static final String TEMPORARY_FILE = "/com.bratetra.duomi.base/files/temporary/";
    public static final String PATH_VIDEO_TRANSCODE = "/com.bratetra.duomi.base/files/video/transcoded.mp4";
    /**
     * Unlike the other directory constants, this one has no trailing slash, so a separator must be
     * added before a file name.
     */
    public static final String VIDEO_STORAGE_DIR = "/" + "life_duomi" + "/files/video";
    /**
     * 微信
     */
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
}
