// Stands in for TinyPinyin's Android city lexicon (com.github.promeg.tinypinyin.lexicons.android.cncity), which is
// not served: the city-name PinyinDict handed to Pinyin. Its words are those of the Java city lexicon that the
// served TinyPinyin core ships (com.github.promeg.tinypinyin.lexicons.java.cncity, read from its jar).
package com.github.promeg.tinypinyin.lexicons.android.cncity;

import android.content.Context;

import com.github.promeg.pinyinhelper.PinyinMapDict;

import java.util.Map;

public final class CnCityDict extends PinyinMapDict {
    private static volatile CnCityDict sInstance;

    private CnCityDict() {
    }

    public static CnCityDict getInstance(Context context) {
        if (sInstance == null) {
            synchronized (CnCityDict.class) {
                if (sInstance == null) {
                    sInstance = new CnCityDict();
                }
            }
        }
        return sInstance;
    }

    @Override
    public Map<String, String[]> mapping() {
        return com.github.promeg.tinypinyin.lexicons.java.cncity.CnCityDict.getInstance().mapping();
    }
}
