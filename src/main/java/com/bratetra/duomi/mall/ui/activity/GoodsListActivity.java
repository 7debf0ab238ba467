/*
 * Shows a two-column grid of goods taken from TestData.getList(), with each cell's image sized as
 * a square from the cached screen width. The search keyword only reaches the base listener, and
 * tapping any item opens GoodsDetailActivity.
 */
package com.bratetra.duomi.mall.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bratetra.duomi.R;
import com.bratetra.duomi.base.constant.SPConstants;
import com.bratetra.duomi.base.delegate.BaseActivityDelegateImpl;
import com.bratetra.duomi.base.util.TestData;
import com.bratetra.duomi.base.view.SearchView;
import com.bratetra.duomi.mall.ui.vh.GoodsListVH;
import com.makeramen.roundedimageview.RoundedImageView;
import com.sytelio.basic.adapter.CommonAdapter;
import com.sytelio.basic.base.BaseListActivity;
import com.sytelio.basic.delegate.BaseActivityDelegate;
import com.sytelio.basic.imgloader.ImageLoader;
import com.sytelio.basic.util.DisplayUtils;
import com.sytelio.basic.util.SPUtils;

public class GoodsListActivity extends BaseListActivity<GoodsListVH, String> {

    @Override
    protected int initLayoutId(){
        return R.layout.mall_activity_goods_list;
    }

    @Override
    protected BaseActivityDelegate initDelegate() {
        return new BaseActivityDelegateImpl();
    }

    @Override
    protected void initDatas() {
        // Passes the base class's swipe layout to the view holder.
        mVH.swipe_to_load_layout = swipe_to_load_layout;
    }

    @Override
    protected void initEvents() {
        mVH.layout_search.setOnKeywordListener(new SearchView.onKeywordListener() {
            @Override
            public void onKeyword(String keyword) {
                // The keyword is only passed to the base implementation; the list is not filtered
                // here.
                super.onKeyword(keyword);
            }
        });
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Opens the detail screen without a goods id extra, for every position.
                IStartActivity(GoodsDetailActivity.class);
            }
        });
    }

    @Override
    protected void initAdapter() {
        super.initAdapter();
        // Cell side is half the cached screen width minus 19dp. For example, a width of 1080 px
        // where 19dp converts to 57 px gives 540 − 57 = 483 px.
        int halfScreenWidth = SPUtils.getInt(SPConstants.CacheName.SCREEN_WIDTH.name) / 2;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(halfScreenWidth - DisplayUtils.dip2px(this, 19), halfScreenWidth - DisplayUtils.dip2px(this, 19));
        mVH.swipe_target.setLayoutManager(new GridLayoutManager(this,2));
        mVH.swipe_target.setLayoutManager(new GridLayoutManager(mContext, 2));

        mAdapter = new CommonAdapter<String>(R.layout.mall_activity_goods_list_item, TestData.getList()) {
            @Override
            protected void convert(BaseViewHolder holder, String str) {
                RoundedImageView ivProduct = holder.getView(R.id.iv_product);
                // Every cell shares this one LayoutParams instance, so all product images get the
                // same square size.
                ivProduct.setLayoutParams(layoutParams);
                ImageLoader.getInstance().displayImage("", ivProduct);
            }
        };
        mVH.swipe_target.setAdapter(mAdapter);
    }
}
