package com.bratetra.duomi.entrance.ui.vh;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.flyco.tablayout.CommonTabLayout;
import com.bratetra.duomi.R;
import com.sytelio.basic.base.BasicViewHolder;

/**
 * 主页
 */
public class MainVH extends BasicViewHolder {
    public FrameLayout fl_controller;
    public CommonTabLayout tab_layout;
    public View view;

    public MainVH(ViewGroup rootView) {
        super(rootView);
        fl_controller = rootView.findViewById(R.id.fl_controller);
        tab_layout = rootView.findViewById(R.id.tab_layout);
        view = rootView.findViewById(R.id.view);
    }

    /**
     * Compares dot-separated numeric versions and returns 1, -1 or 0. Missing trailing parts count
     * as zero, so "1.2" equals "1.2.0" but is below "1.2.1". A part that is not an integer throws
     * NumberFormatException, and a null version1 throws NullPointerException.
     */
    public int versionCompare(String version1, String version2) {
        int result = 0;
        if (version1.equals(version2)) {
            return result;
        }
        String[] version1Parts = version1.split("\\.");
        String[] version2Parts = version2.split("\\.");
        int index = 0;
        int version1Longer = 0;// version1比version2长
        int version2Longer = 0;// version2比version1长
        // When both have the same number of parts, version2Longer is set, and its tail loop below
        // runs zero times.
        if (version1Parts.length > version2Parts.length) {
            index = version2Parts.length;
            version1Longer = 1;
        } else {
            index = version1Parts.length;
            version2Longer = 1;
        }
        for (int i = 0; i < index; i++) {
            // The first differing part decides the result, so "1.10" is above "1.9".
            int value = Integer.valueOf(version1Parts[i]) - Integer.valueOf(version2Parts[i]);
            if (value > 0) {
                result = 1;
                return result;
            } else if (value < 0) {
                result = -1;
                return result;
            }
        }
        // Only a non-zero extra part makes the longer version larger.
        if (version1Longer == 1) {
            for (int i = index; i < version1Parts.length; i++) {
                if (Integer.valueOf(version1Parts[i]) > 0) {//注意此时index是version2数组的长度
                    result = 1;
                    return result;
                }
            }
        }
        if (version2Longer == 1) {
            for (int i = index; i < version2Parts.length; i++) {
                if (Integer.valueOf(version2Parts[i]) > 0) {//注意此时index是version1数组的长度
                    result = -1;
                    return result;
                }
            }
        }
        return result;
    }

    @Override
    protected int initLayoutId() {
        return R.layout.entrance_activity_main;
    }
}
