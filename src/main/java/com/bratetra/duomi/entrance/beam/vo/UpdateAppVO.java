package com.bratetra.duomi.entrance.beam.vo;

/**
 * One platform's update entry: latest version, its notes and download URL; updateFlag 1 means
 * the update is forced.
 */
public class UpdateAppVO {

    private String version;
    private String updateInfo;
    private String updateUrl;
    private int updateFlag;

    public String getVersion() {
        return version;
    }

    public String getUpdateInfo() {
        return updateInfo;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public int getUpdateFlag() {
        return updateFlag;
    }
}
