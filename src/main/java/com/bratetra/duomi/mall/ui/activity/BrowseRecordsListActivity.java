/*
 * Shows the user's browsed products as a two-column grid, loaded page by page and regrouped after
 * every load into today, yesterday and earlier sections. Each section's first cell carries the
 * section label. Today and yesterday sections are padded to an even length with "default"
 * placeholder cells, so the next label starts a new row. An edit mode shares the mSelectedIds set
 * across several parts of the screen: the click handler, the select-all toggle, the cell binding
 * and the delete request. A confirmed delete posts the selected ids, then removes those items
 * locally and regroups the rest.
 */
package com.bratetra.duomi.mall.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bratetra.duomi.R;
import com.bratetra.duomi.base.bean.param.BaseListDTO;
import com.bratetra.duomi.base.bean.result.RSBase;
import com.bratetra.duomi.base.bean.result.RSBaseList;
import com.bratetra.duomi.base.constant.ApiConstants;
import com.bratetra.duomi.base.constant.SPConstants;
import com.bratetra.duomi.base.delegate.BaseActivityDelegateImpl;
import com.bratetra.duomi.base.dialog.BusinessDialogImpl;
import com.bratetra.duomi.base.util.StringUtils;
import com.bratetra.duomi.mall.bean.param.BrowseRecordsDTO;
import com.bratetra.duomi.mall.bean.result.RSProductBrowseRecord;
import com.bratetra.duomi.mall.ui.vh.BrowseRecordsListVH;
import com.makeramen.roundedimageview.RoundedImageView;
import com.sytelio.basic.adapter.CommonAdapter;
import com.sytelio.basic.base.BaseListActivity;
import com.sytelio.basic.call.Callback;
import com.sytelio.basic.delegate.BaseActivityDelegate;
import com.sytelio.basic.dialog.TipsDialog;
import com.sytelio.basic.imgloader.ImageLoader;
import com.sytelio.basic.util.DateUtils;
import com.sytelio.basic.util.DisplayUtils;
import com.sytelio.basic.util.SPUtils;
import com.sytelio.basic.widget.ITextView;
import com.sytelio.network.AbstractResponse;
import com.sytelio.network.model.ResponseModel;
import com.sytelio.network.request.IRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * =========================================================
 * 描    述：历史记录
 * =========================================================
 */

public class BrowseRecordsListActivity extends BaseListActivity<BrowseRecordsListVH, RSProductBrowseRecord> {
    /**
     * Read by convert to draw each checkbox, by checkAllSelect to count against mData, and by
     * deleteBrowseRecordsList to build the request. Leaving edit mode does not clear it.
     */
    private Map<String, String> mSelectedIds = new HashMap<>();
    //是否可编辑
    private boolean isEdit;
    //是否全选
    private boolean isAllSelect;

    @Override
    protected BaseActivityDelegate initDelegate() {
        return new BaseActivityDelegateImpl();
    }

    @Override
    protected int initLayoutId() {
        return R.layout.mall_activity_browse_records_list;
    }

    @Override
    protected void initDatas() {
        setTitle("历史记录");
        mVH.tv_right.setText("编辑");
        swipe_to_load_layout = mVH.swipe_to_load_layout;
        // On the first call mData is still empty, so onReload requests with loading mode 1.
        onReload();
    }

    @Override
    protected void initEvents() {
        mVH.swipe_to_load_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                onReload();
            }
        });
        mAdapter.setOnMoreLoadListener(new CommonAdapter.OnMoreLoadListener() {
            @Override
            public void onLoadMore() {
                // Load-more uses mode 2; setFill and isLoading receive that mode, and
                // onResponseState skips the state layout for it.
                setPushAction();
                loadBrowseRecordsList(2);
            }
        });
        //编辑
        mVH.tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pull-to-refresh is off while editing and turned back on when editing ends.
                if (isEdit) {
                    isEdit = false;
                    mVH.tv_right.setText("编辑");
                    mVH.ll_bottom_view.setVisibility(View.GONE);
                    mVH.swipe_to_load_layout.setRefreshEnabled(true);
                } else {
                    // With nothing listed, edit mode is never entered, so the bottom bar never
                    // shows over an empty grid.
                    if (mData.size() == 0) {
                        return;
                    }
                    isEdit = true;
                    mVH.tv_right.setText("取消");
                    mVH.ll_bottom_view.setVisibility(View.VISIBLE);
                    mVH.swipe_to_load_layout.setRefreshEnabled(false);
                }
                // Redraw is needed because convert reads isEdit to show or hide every cell's
                // checkbox.
                mAdapter.notifyDataSetChanged();
            }
        });
        //全选
        mVH.ll_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the select-all state, then updates the bottom checkbox icon and label to
                // match.
                if (isAllSelect) {
                    isAllSelect = false;
                    mVH.iv_checkbox.setImageResource(R.mipmap.base_ic_checkbox_unchecked);
                    optionsIsAllSelect(false);
                } else {
                    isAllSelect = true;
                    mVH.iv_checkbox.setImageResource(R.mipmap.base_ic_checkbox_select);
                    optionsIsAllSelect(true);
                }
                mVH.tv_checkbox.setText(isAllSelect ? "取消全选" : "全选");
                mAdapter.notifyDataSetChanged();
            }
        });
        //删除
        mVH.tv_delete.setOnClickListener(view -> new TipsDialog.Builder(mContext).content("确定是否删除？")
                .callback(new Callback() {
                    @Override
                    public void ok(Object o) {
                        deleteBrowseRecordsList();
                    }
                }).build());
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                if (isEdit) {
                    // A placeholder cell cannot be selected.
                    if ("default".equals(mData.get(position).getId())) {
                        return;
                    }
                    // mSelectedIds works as a set of selected ids; each value is the same id as its
                    // key. Tapping an item toggles its membership.
                    if (mSelectedIds.containsKey(mData.get(position).getId())) {
                        mSelectedIds.remove(mData.get(position).getId());
                    } else {
                        mSelectedIds.put(mData.get(position).getId(), mData.get(position).getId());
                    }
                    mAdapter.notifyDataSetChanged();
                    checkAllSelect();
                } else {
                    // Placeholders are also ignored outside edit mode, so they never open a detail
                    // screen.
                    if ("default".equals(mData.get(position).getId())) {
                        return;
                    }
                    Bundle mBundle = new Bundle();
                    // The detail screen receives only the record id, under
                    // GoodsDetailActivity.RESULT_GOODS_ID.
                    mBundle.putString(GoodsDetailActivity.RESULT_GOODS_ID, mData.get(position).getId());
                    IStartActivity(mBundle, GoodsDetailActivity.class);
                }
            }
        });
    }

    @Override
    protected void initAdapter() {
        super.initAdapter();
        // Cover side is half the cached screen width minus 24dp. For example, 1080px at density 3
        // gives 540 - 72 = 468px square.
        int screen_width = SPUtils.getInt(SPConstants.CacheName.SCREEN_WIDTH.name);
        int cover_size = screen_width / 2;
        // One LayoutParams instance is created here and set on every cell's image.
        final RelativeLayout.LayoutParams coverParams = new RelativeLayout.LayoutParams(cover_size - DisplayUtils.dip2px(mContext, 24), cover_size - DisplayUtils.dip2px(mContext, 24));
        // Two columns is why dataReorganization pads odd-sized groups.
        mVH.swipe_target.setLayoutManager(new GridLayoutManager(mContext, 2));
        mAdapter = new CommonAdapter<RSProductBrowseRecord>(R.layout.mall_activity_browse_records_list_item, mData) {
            @Override
            protected void convert(BaseViewHolder helper, RSProductBrowseRecord item) {
                RoundedImageView iv_product = helper.getView(R.id.iv_product);
                iv_product.setLayoutParams(coverParams);
                ImageView iv_checkbox = helper.getView(R.id.iv_checkbox);
                // The icon is set from mSelectedIds before visibility is decided, so a recycled
                // cell never keeps another item's state.
                iv_checkbox.setImageResource(mSelectedIds.containsKey(item.getId()) ? R.mipmap.base_ic_checkbox_select : R.mipmap.base_ic_checkbox_unchecked);
                if (isEdit) {
                    if (!item.getId().equals("default")) {
                        iv_checkbox.setVisibility(View.VISIBLE);
                    } else {
                        iv_checkbox.setVisibility(View.GONE);
                    }
                } else {
                    iv_checkbox.setVisibility(View.GONE);
                }
                ImageLoader.getInstance().displayImage(item.getCoverUrl(), iv_product);
                ITextView tv_time = helper.getView(R.id.tv_time);
                ITextView tv_goods_name = helper.getView(R.id.tv_goods_name);
                tv_goods_name.setText(item.getProductName());
                // INVISIBLE rather than GONE keeps the placeholder cell the same size as its row
                // neighbour.
                if (item.getId().equals("default")) {
                    iv_product.setVisibility(View.INVISIBLE);
                    tv_time.setVisibility(View.INVISIBLE);
                    tv_goods_name.setVisibility(View.INVISIBLE);
                } else {
                    iv_product.setVisibility(View.VISIBLE);
                    tv_time.setVisibility(View.VISIBLE);
                    tv_goods_name.setVisibility(View.VISIBLE);
                }
                // Only the first item of a group has timeTypeFlag set and shows the label. The
                // second item has showView set, so its label stays INVISIBLE and its row height
                // matches the first. Items from the third on have showView cleared, and their
                // label is GONE.
                if (item.isTimeTypeFlag()) {
                    tv_time.setVisibility(View.VISIBLE);
                    // timeType 0 and 1 come from dataReorganization's today and yesterday buckets;
                    // any other value shows as earlier.
                    if (item.getTimeType() == 0) {
                        tv_time.setText("今天");
                    } else if (item.getTimeType() == 1) {
                        tv_time.setText("昨天");
                    } else {
                        tv_time.setText("更早");
                    }
                } else {
                    if (item.isShowView()) {
                        tv_time.setVisibility(View.INVISIBLE);
                    } else {
                        tv_time.setVisibility(View.GONE);
                    }
                }
            }
        };
        mVH.swipe_target.setAdapter(mAdapter);
    }

    /**
     * loading is 1 for a first load into an empty list, 2 for load-more and 3 for a refresh with
     * data present. Only mode 1 drives the state layout.
     */
    private void loadBrowseRecordsList(final int loading) {
        IRequest.get(this, ApiConstants.浏览记录.getUrl(), new BaseListDTO(mPage))
                .loading(isLoading(loading))
                .execute(new AbstractResponse<RSBaseList<RSProductBrowseRecord>>() {
                    @Override
                    public void onSuccess(RSBaseList<RSProductBrowseRecord> data) {
                        // setFill merges the page into mData first; dataReorganization then
                        // regroups the whole list, not just the new page.
                        setFill(data, loading);
                        dataReorganization();
                    }

                    @Override
                    public void onFailed(Exception e) {
                        super.onFailed(e);
                        setListLoadFail();
                    }

                    @Override
                    public void onResponseState(ResponseModel responseModel) {
                        super.onResponseState(responseModel);
                        if (1 == loading) {
                            setStateLayout(responseModel);
                        }
                    }
                });
    }

    /***
     * 选项是否全选
     */
    private void optionsIsAllSelect(boolean isSelect) {
        // Selecting all adds every real id from the current mData. Items that arrive by load-more
        // afterwards are not added.
        if (isSelect) {
            for (RSProductBrowseRecord item : mData) {
                // placeholders are not selected
                if (!"default".equals(item.getId())) {
                    mSelectedIds.put(item.getId(), item.getId());
                }
            }
        } else {
            mSelectedIds.clear();
        }
        mAdapter.notifyDataSetChanged();
    }

    //检查是否已全选（占位项不计入）
    private void checkAllSelect() {
        int placeholderCount = 0;
        for (RSProductBrowseRecord item : mData) {
            if (item.getId().equals("default")) {
                placeholderCount = placeholderCount + 1;
            }
        }
        // Example: three today items get one placeholder, and two yesterday items make six cells.
        // Selecting all five real items gives 5 + 1 == 6, so select-all is on.
        isAllSelect = mSelectedIds.size() + placeholderCount == mData.size() ? true : false;
        mVH.iv_checkbox.setImageResource(isAllSelect ? R.mipmap.base_ic_checkbox_select : R.mipmap.base_ic_checkbox_unchecked);
        mVH.tv_checkbox.setText(isAllSelect ? "取消全选" : "全选");
    }

    //判断时间
    private void dataReorganization() {
        // Rebuilds mData in place and sets each item's timeType, timeTypeFlag and showView for
        // convert. Relative order within a bucket is kept.
        List<RSProductBrowseRecord> todayList = new ArrayList<>();
        List<RSProductBrowseRecord> yesterdayList = new ArrayList<>();
        List<RSProductBrowseRecord> earlierList = new ArrayList<>();
        for (RSProductBrowseRecord item : mData) {
            // Placeholders of the last regrouping have no time; they are dropped here and the
            // padding below adds them back as needed.
            if ("default".equals(item.getId())) {
                continue;
            }
            // createTime is parsed with the yyyy_MM_dd_SPACE_HH_mm pattern, and
            // StringUtils.getDateToType maps the result to a bucket: 0 is today, 1 is yesterday,
            // anything else is earlier.
            int timeType = StringUtils.getDateToType(DateUtils.getStringToLong(item.getCreateTime(), DateUtils.Type.yyyy_MM_dd_SPACE_HH_mm));
            if (timeType == 0) {
                item.setTimeType(0);
                // The first item of a bucket gets the label. The size check below keeps showView
                // set for the second item, which shares the label's row, and clears it from the
                // third item on.
                if (todayList.size() == 0) {
                    item.setTimeTypeFlag(true);
                    item.setShowView(true);
                } else {
                    if (todayList.size() > 1) {
                        item.setShowView(false);
                    } else {
                        item.setShowView(true);
                    }
                    item.setTimeTypeFlag(false);
                }
                todayList.add(item);
            } else if (timeType == 1) {
                item.setTimeType(1);
                if (yesterdayList.size() == 0) {
                    item.setTimeTypeFlag(true);
                    item.setShowView(true);
                } else {
                    item.setTimeTypeFlag(false);
                    if (yesterdayList.size() > 1) {
                        item.setShowView(false);
                    } else {
                        item.setShowView(true);
                    }
                }
                yesterdayList.add(item);
            } else {
                item.setTimeType(2);
                if (earlierList.size() == 0) {
                    item.setTimeTypeFlag(true);
                    item.setShowView(true);
                } else {
                    item.setTimeTypeFlag(false);
                    if (earlierList.size() > 1) {
                        item.setShowView(false);
                    } else {
                        item.setShowView(true);
                    }
                }
                earlierList.add(item);
            }
        }
        // Padding keeps the next section's label in the left column. For example, three today
        // items get one placeholder, and yesterday starts on a fresh row. The earlier list is
        // last, so it is never padded.
        if (todayList.size() != 0 && todayList.size() % 2 != 0) {
            todayList.add(new RSProductBrowseRecord("default"));
        }
        if (yesterdayList.size() != 0 && yesterdayList.size() % 2 != 0) {
            yesterdayList.add(new RSProductBrowseRecord("default"));
        }
        // mData is the same list handed to the adapter at creation, so it is cleared and refilled
        // rather than replaced.
        mData.clear();
        mData.addAll(todayList);
        mData.addAll(yesterdayList);
        mData.addAll(earlierList);
        mAdapter.notifyDataSetChanged();
    }

    //批量删除浏览记录
    final void deleteBrowseRecordsList() {
        // The ids sent for deletion are exactly the keys of mSelectedIds.
        List<String> ids = new ArrayList<>();
        for (String id : mSelectedIds.keySet()) {
            ids.add(id);
        }
        // Nothing is posted when the selection is empty; only a toast is shown.
        if (mSelectedIds.size() == 0) {
            IShowToast("请先选择哦");
            return;
        }
        IRequest.post(this, ApiConstants.删除浏览记录.getUrl(), new BrowseRecordsDTO(ids))
                .loading(true)
                .loadingImpl(new BusinessDialogImpl())
                .execute(new AbstractResponse<RSBase>() {
                    @Override
                    public void onSuccess(RSBase data) {
                        if (data.isSuccess()) {
                            IShowToast("删除成功");
                            // The loop runs backwards so that removals don't shift indices not yet
                            // visited. Placeholders are all dropped here, because
                            // dataReorganization re-pads the remaining list.
                            for (int j = mData.size() - 1; j >= 0; j--) {
                                if (mData.get(j).getId().equals("default")) {
                                    mData.remove(j);
                                } else {
                                    if (mSelectedIds.containsKey(mData.get(j).getId())) {
                                        mData.remove(j);
                                    }
                                }
                            }
                            mSelectedIds.clear();
                            // If every record was removed, the empty state is shown instead of
                            // regrouping an empty list.
                            if (mData.size() == 0) {
                                mStateLayoutManager.showEmpty();
                            } else {
                                dataReorganization();
                            }
                            mAdapter.notifyDataSetChanged();
                        } else {
                            // A rejected delete keeps both the selection and the list as they
                            // were.
                            IShowToast(data.getMsg());
                        }
                    }
                });
    }

    @Override
    public void onReload() {
        super.onReload();
        setPullAction();
        // A reload with data already present uses mode 3, so the state layout stays untouched
        // while the list refreshes.
        loadBrowseRecordsList(mData.size() == 0 ? 1 : 3);
    }
}
