/*
 * Builds a sorted province, city and district tree from the bundled province.json asset.
 * buildCityJson reads the asset through getJson on a new background thread. It parses the text
 * into nested GaoDeAdministration objects, sorting each level, then copies that tree into
 * JsonBean, CityBean and area-name lists and serializes them. Pinyin is initialised with the city
 * dictionary before any parsing begins.
 */
package com.bratetra.duomi.base.util;

import android.content.Context;
import android.content.res.AssetManager;

import com.github.promeg.pinyinhelper.Pinyin;
import com.github.promeg.tinypinyin.lexicons.android.cncity.CnCityDict;
import com.bratetra.duomi.base.manager.AppManager;
import com.bratetra.duomi.base.model.CityBean;
import com.bratetra.duomi.base.model.GaoDeAdministration;
import com.bratetra.duomi.base.model.JsonBean;
import com.sytelio.basic.util.JsonUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityUtils {


    /**
     * Returns at once; all the work happens on the started thread, and nothing is handed back to
     * the caller.
     */
    public static void buildCityJson() {
        new Thread(new Runnable() {
            @Override
            public void run() {

                // The dictionary and the asset both come from the application Context held by
                // AppManager.
                Pinyin.init(Pinyin.newConfig().with(CnCityDict.getInstance(AppManager.getInstance().getContext())));
                String json = getJson(AppManager.getInstance().getContext(), "province.json");

                JSONArray jsonArray = null;
                try {
                    // Expected shape: a root object whose districts array holds the country entry,
                    // and that entry's districts array is the province list. Each province and
                    // each city again nests its children under districts, each with a name.
                    JSONObject jsonObject = new JSONObject(json);
                    JSONArray array = jsonObject.getJSONArray("districts");
                    // Only the first top-level entry is read; any further entries are ignored.
                    jsonArray = array.getJSONObject(0).getJSONArray("districts");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }


                List<GaoDeAdministration> provinceList = new ArrayList<>();

                JSONObject provinceJson;
                // A JSONException part-way through ends all three loops, but the provinces added
                // before it are kept and still converted below.
                try {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        provinceJson = (JSONObject) jsonArray.get(i);
                        GaoDeAdministration provinceBean = new GaoDeAdministration();
                        // optString gives an empty string when name is absent, whereas a missing
                        // districts array throws through getJSONArray.
                        provinceBean.setName(provinceJson.optString("name"));

                        List<GaoDeAdministration> cityList = new ArrayList<>();
                        JSONArray cityArray = provinceJson.getJSONArray("districts");
                        for (int j = 0; j < cityArray.length(); j++) {
                            GaoDeAdministration cityBean = new GaoDeAdministration();
                            JSONObject cityJson = (JSONObject) cityArray.get(j);
                            cityBean.setName(cityJson.optString("name"));
                            List<GaoDeAdministration> districtList = new ArrayList<>();
                            JSONArray districtArray = cityJson.getJSONArray("districts");
                            for (int k = 0; k < districtArray.length(); k++) {
                                GaoDeAdministration districtBean = new GaoDeAdministration();
                                JSONObject districtJson = (JSONObject) districtArray.get(k);
                                districtBean.setName(districtJson.optString("name"));
                                districtList.add(districtBean);
                            }
                            // Collections.sort needs GaoDeAdministration to be Comparable; its
                            // natural order decides the order at each level, and children are
                            // sorted before being attached.
                            Collections.sort(districtList);
                            cityBean.setDistricts(districtList);
                            cityList.add(cityBean);
                        }
                        Collections.sort(cityList);
                        provinceBean.setDistricts(cityList);
                        provinceList.add(provinceBean);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // 遍历完成
                Collections.sort(provinceList);
                // The second pass flattens the tree: provinces become JsonBean, cities become
                // CityBean, and districts collapse to plain name strings.
                List<JsonBean> provinces = new ArrayList<>();
                for (GaoDeAdministration provinceBean : provinceList) {
                    JsonBean province = new JsonBean();
                    List<CityBean> cities = new ArrayList<>();//city
                    province.setName(provinceBean.getName());
                    for (GaoDeAdministration cityBean : provinceBean.getDistricts()) {
                        CityBean city = new CityBean();
                        city.setName(cityBean.getName());//city

                        List<String> areas = new ArrayList<>();//area

                        // Each city built above was given a list, possibly empty; this check keeps
                        // a missing list from throwing.
                        if (cityBean.getDistricts() != null) {
                            for (GaoDeAdministration areaBean : cityBean.getDistricts()) {
                                areas.add(areaBean.getName());//area
                            }
                        }
                        city.setArea(areas);
                        cities.add(city);
                    }
                    province.setCity(cities);
                    provinces.add(province);
                }
                JsonUtils.string(provinces);
            }
        }).start();
    }

    /**
     * Concatenates the asset's lines with their line breaks dropped. On an IOException the stack
     * trace is printed, and whatever was read so far is returned instead of an error; that text
     * may be an empty string.
     */
    public static String getJson(Context context, String fileName) {

        StringBuilder stringBuilder = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        // try-with-resources closes the reader, and with it the asset stream, on every path out of
        // the block.
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                assetManager.open(fileName)))) {
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }
}
