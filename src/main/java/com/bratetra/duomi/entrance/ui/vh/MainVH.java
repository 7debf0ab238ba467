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
     * NumberFormatException, and a null str1 throws NullPointerException.
     */
    public int versionCompare(String str1, String str2) {
        int result = 0;
        if (str1.equals(str2)) {
            return result;
        }
        String[] str1Array = str1.split("\\.");
        String[] str2Array = str2.split("\\.");
        int index = 0;
        int A = 0;// str1比str2长
        int B = 0;// str2比str1长
        // When both have the same number of parts, B is set, and its tail loop below runs zero
        // times.
        if (str1Array.length > str2Array.length) {
            index = str2Array.length;
            A = 1;
        } else {
            index = str1Array.length;
            B = 1;
        }
        for (int i = 0; i < index; i++) {
            // The first differing part decides the result, so "1.10" is above "1.9".
            int value = Integer.valueOf(str1Array[i]) - Integer.valueOf(str2Array[i]);
            if (value > 0) {
                result = 1;
                return result;
            } else if (value < 0) {
                result = -1;
                return result;
            }
        }
        // Only a non-zero extra part makes the longer version larger.
        if (A == 1) {
            for (int i = index; i < str1Array.length; i++) {
                if (Integer.valueOf(str1Array[i]) > 0) {//注意此时index是str2数组的长度
                    result = 1;
                    return result;
                }
            }
        }
        if (B == 1) {
            for (int i = index; i < str2Array.length; i++) {
                if (Integer.valueOf(str2Array[i]) > 0) {//注意此时index是str1数组的长度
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
