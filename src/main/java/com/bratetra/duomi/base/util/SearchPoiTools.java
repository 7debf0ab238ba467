/*
 * Holds the settings for one POI search, built through the nested Builder. The Builder starts from
 * defaults, and each of its setters returns it for chaining. build copies the Builder's values
 * into a new SearchPoiTools, which offers only getters, so a built instance cannot be changed
 * afterwards. The callback controller can only be supplied through the Builder constructor.
 */
package com.bratetra.duomi.base.util;

import com.bratetra.duomi.base.controller.SearchPoiAbstract;

public class SearchPoiTools {

    //搜索结果显示的最大结果数
    private int pageSize;
    //请求数据的页数
    private int pageNum;
    //搜索关键字
    private String keyword;
    //搜索范围
    private int range;
    //搜索类型
    private String poiType;
    //标点图标
    private int poiMarker;
    //搜索后，是否要添加标点
    private boolean showPoiMarker;

    //回调
    private SearchPoiAbstract searchPoiController;

    public int getPageSize() {
        return pageSize;
    }

    public int getPageNum() {
        return pageNum;
    }

    public String getKeyword() {
        return keyword;
    }

    public int getRange() {
        return range;
    }

    public String getPoiType() {
        return poiType;
    }

    public int getPoiMarker() {
        return poiMarker;
    }

    public boolean isShowPoiMarker() {
        return showPoiMarker;
    }

    /**
     * Null when the no-argument Builder constructor was used.
     */
    public SearchPoiAbstract getSearchPoiController() {
        return searchPoiController;
    }

    // 建造者模式
    public SearchPoiTools(Builder builder) {
        // Values are copied here, so later changes to the same Builder do not affect this
        // instance.
        this.pageSize = builder.pageSize;
        this.pageNum = builder.pageNum;
        this.keyword = builder.keyword;
        this.range = builder.range;
        this.poiType = builder.poiType;
        this.poiMarker = builder.poiMarker;
        this.showPoiMarker = builder.showPoiMarker;
        this.searchPoiController = builder.searchPoiController;
    }

    /**
     * Defaults for any setter not called: 40 results per page, page 1, range 1000, markers shown,
     * marker 0, and a null keyword, type and controller.
     */
    public static final class Builder {

        private int pageSize = 40;
        private int pageNum = 1;
        private String keyword;
        private int range = 1000;
        private String poiType;
        private int poiMarker;
        private boolean showPoiMarker = true;
        private SearchPoiAbstract searchPoiController;

        /**
         * Leaves searchPoiController null; the Builder has no setter to add it later.
         */
        public Builder() {
        }

        public Builder(SearchPoiAbstract searchPoiController) {
            this.searchPoiController = searchPoiController;
        }

        public Builder poiMarker(int poiMarker) {
            this.poiMarker = poiMarker;
            return this;
        }

        public Builder poiType(String poiType) {
            this.poiType = poiType;
            return this;
        }

        public Builder range(int range) {
            this.range = range;
            return this;
        }

        public Builder pageSize(int pageSize) {
            this.pageSize = pageSize;
            return this;
        }

        public Builder pageNum(int pageNum) {
            this.pageNum = pageNum;
            return this;
        }

        public Builder keyword(String keyword) {
            this.keyword = keyword;
            return this;
        }

        public Builder showPoiMarker(boolean showPoiMarker) {
            this.showPoiMarker = showPoiMarker;
            return this;
        }

        /**
         * Each call builds a new instance from the Builder's current values, so one Builder can
         * produce several configurations.
         */
        public SearchPoiTools build() {
            return new SearchPoiTools(this);
        }
    }
}
