/*
 * Lists video items in a three-column grid fed by paged GET requests, with pull-to-refresh,
 * load-more and an edit mode for deleting several items at once. onReload and the load-more
 * listener both call loadMyWorks, which passes the response to the base class through setFill,
 * setListLoadFail and setStateLayout. The isEdit and isAllSelect flags are shared between the
 * click handlers and the adapter's convert, so each change to them or to an item's select flag is
 * followed by notifyDataSetChanged to redraw checkboxes. deleteVideo posts the ids of selected
 * items and, on success, removes those same items from mData locally instead of fetching the list
 * again.
 */
package com.bratetra.duomi.video.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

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
import com.bratetra.duomi.base.delegate.BaseActivityDelegateImpl;
import com.bratetra.duomi.base.dialog.BusinessDialogImpl;
import com.bratetra.duomi.video.bean.param.VideoDeleteDTO;
import com.bratetra.duomi.video.bean.result.RSVideoList;
import com.bratetra.duomi.video.ui.vh.MyWorksListVH;
import com.makeramen.roundedimageview.RoundedImageView;
import com.sytelio.basic.adapter.CommonAdapter;
import com.sytelio.basic.base.BaseListActivity;
import com.sytelio.basic.call.Callback;
import com.sytelio.basic.delegate.BaseActivityDelegate;
import com.sytelio.basic.dialog.TipsDialog;
import com.sytelio.basic.divider.ItemDivider;
import com.sytelio.basic.imgloader.ImageLoader;
import com.sytelio.basic.util.DisplayUtils;
import com.sytelio.basic.widget.ITextView;
import com.sytelio.network.AbstractResponse;
import com.sytelio.network.model.ResponseModel;
import com.sytelio.network.request.IRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * The generic arguments bind the inherited list handling to MyWorksListVH views and to RSVideoList
 * rows held in mData.
 */
public class MyWorksListActivity extends BaseListActivity<MyWorksListVH,RSVideoList> {

    /**
     * True while the grid is in multi-select mode; convert reads it to show each checkbox, and
     * item taps toggle selection instead of opening the preview.
     */
    private boolean isEdit;
    /**
     * Tracks whether every item in mData is selected; the select-all toggle sets it, and
     * checkAllSelect recomputes it after each single tap.
     */
    private boolean isAllSelect;

    @Override
    protected BaseActivityDelegate initDelegate() {
        return new BaseActivityDelegateImpl();
    }

    @Override
    protected void initDatas() {
        setTitle("作品列表");

        // Shares the view holder's swipe layout through the inherited field before the first load
        // starts.
        swipe_to_load_layout = mVH.swipe_to_load_layout;

        mVH.tv_right.setText("管理");

        onReload();
    }

    @Override
    protected void initEvents() {

        mVH.tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Leaving edit mode hides the bottom bar and turns pull-to-refresh back on; each
                // item's select flag is left as it is.
                if (isEdit) {
                    isEdit=false;
                    mVH.tv_right.setText("管理");
                    mVH.ll_bottom_view.setVisibility(View.GONE);
                    mVH.swipe_to_load_layout.setRefreshEnabled(true);
                } else {
                    // Edit mode cannot start on an empty list, so with no items the button does
                    // nothing.
                    if(mData.size()==0){
                        return;
                    }
                    isEdit=true;
                    mVH.tv_right.setText("取消");
                    mVH.ll_bottom_view.setVisibility(View.VISIBLE);
                    // Refresh is off while editing, so a pull cannot start a reload of mData
                    // during a selection.
                    mVH.swipe_to_load_layout.setRefreshEnabled(false);
                }


                // Redraws every cell so convert shows or hides the per-item checkboxes for the new
                // isEdit value.
                mAdapter.notifyDataSetChanged();
            }
        });

        mVH.ll_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Toggles between selecting and clearing all items; the header icon and label then
                // follow the new state.
                if (isAllSelect) {
                    isAllSelect=false;
                    mVH.iv_checkbox.setImageResource(R.mipmap.base_ic_checkbox_unchecked);
                    optionsIsAllSelect(false);
                } else {
                    isAllSelect=true;
                    mVH.iv_checkbox.setImageResource(R.mipmap.base_ic_checkbox_select);
                    optionsIsAllSelect(true);
                }
                mVH.tv_checkbox.setText(isAllSelect?"取消全选":"全选");
                mAdapter.notifyDataSetChanged();
            }
        });

        // deleteVideo runs only from the confirmation dialog's ok callback.
        mVH.tv_delete.setOnClickListener(v -> new TipsDialog.Builder(mContext)
                .content("确定是否删除？")
                .callback(new Callback() {
                    @Override
                    public void ok(Object o) {
                        deleteVideo();
                    }
                })
                .build());

        mVH.swipe_to_load_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                onReload();
            }
        });

        mAdapter.setOnMoreLoadListener(new CommonAdapter.OnMoreLoadListener() {
            @Override
            public void onLoadMore() {
                // Load-more uses code 2. onReload uses 1 for an empty list and 3 otherwise, and
                // only code 1 lets onResponseState update the state layout.
                setPushAction();
                loadMyWorks(2);
            }
        });

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {

                if(isEdit){
                    // A tap in edit mode flips that item's flag, redraws, then lets checkAllSelect
                    // sync the header. With 3 items of which 2 are selected, tapping the third
                    // makes all 3 selected, so isAllSelect becomes true.
                    mData.get(position).setSelect(!mData.get(position).isSelect());
                    mAdapter.notifyDataSetChanged();

                    checkAllSelect();
                }else{

                    // Outside edit mode the tapped item's URL goes to VideoPreviewActivity under
                    // the key video_path.
                    Bundle bundle = new Bundle();
                    bundle.putString("video_path", mData.get(position).getUrl());
                    IStartActivity(bundle, VideoPreviewActivity.class);

                }

            }
        });

    }

    @Override
    protected void initAdapter() {
        super.initAdapter();

        // Three columns, with a white ItemDivider given 5 dp, converted to pixels for the screen
        // density, for both size arguments.
        mVH.swipe_target.setLayoutManager(new GridLayoutManager(this, 3));
        mVH.swipe_target.addItemDecoration(new ItemDivider(Color.parseColor("#ffffff"), DisplayUtils.dip2px(this, 5), DisplayUtils.dip2px(this, 5)));
        mAdapter = new CommonAdapter<RSVideoList>(R.layout.viode_activity_my_works_list_item, mData) {
            @Override
            protected void convert(BaseViewHolder helper, RSVideoList item) {
                // Appending the empty string turns the view count into the text setText needs.
                helper.setText(R.id.tv_count, item.getViewCount() + "");

                RoundedImageView roundedImageView = helper.getView(R.id.iv_img);
                ImageLoader.getInstance().displayImage(item.getImgUrl(), roundedImageView);


                // The per-item checkbox is hidden whenever edit mode is off.
                helper.setGone(R.id.iv_checkbox,!isEdit);

                LinearLayout ll_state = helper.getView(R.id.ll_state);
                LinearLayout ll_count = helper.getView(R.id.ll_count);
                ITextView tv_img_bg = helper.getView(R.id.tv_img_bg);

                // All three overlays are reset first because view holders are reused; without this
                // a recycled cell could keep another item's badge. Status 1 shows only the count
                // row, statuses 0, 2 and 3 show a state badge over the image background, and any
                // other value shows none of them.
                ll_state.setVisibility(View.GONE);
                ll_count.setVisibility(View.GONE);
                tv_img_bg.setVisibility(View.GONE);

                if(item.getStatus()==0){//待审核

                    ll_state.setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_state_txt, "待审核").setImageResource(R.id.iv_state_img, R.mipmap.video_ic_reviewed);

                    tv_img_bg.setVisibility(View.VISIBLE);

                }else if(item.getStatus()==1){

                    ll_count.setVisibility(View.VISIBLE);
                }else if(item.getStatus()==2){//审核失败
                    ll_state.setVisibility(View.VISIBLE);

                    tv_img_bg.setVisibility(View.VISIBLE);

                    helper.setText(R.id.tv_state_txt, "审核失败").setImageResource(R.id.iv_state_img, R.mipmap.video_ic_apply_fail);
                }else if(item.getStatus()==3){//下架
                    ll_state.setVisibility(View.VISIBLE);

                    tv_img_bg.setVisibility(View.VISIBLE);

                    helper.setText(R.id.tv_state_txt, "下架").setImageResource(R.id.iv_state_img, R.mipmap.video_ic_undercarriage);
                }

                // The icon follows the item's select flag even while the checkbox is hidden, so it
                // is already correct when edit mode starts.
                ImageView iv_checkbox = helper.getView(R.id.iv_checkbox);
                iv_checkbox.setImageResource(item.isSelect()?R.mipmap.base_ic_checkbox_select:R.mipmap.base_ic_checkbox_unchecked);

            }
        };
        mVH.swipe_target.setAdapter(mAdapter);
    }

    /**
     * Sets every item's select flag to the same value and redraws; on an empty list only the
     * redraw happens.
     */
    private void optionsIsAllSelect(boolean isSelect){

        for (RSVideoList item:mData
        ) {
            item.setSelect(isSelect);
        }

        mAdapter.notifyDataSetChanged();
    }

    /**
     * Stops at the first unselected item; an empty mData leaves the result true. With flags true,
     * false, true the loop stops at the second item, so the header shows the unchecked icon.
     */
    private void checkAllSelect(){

        boolean isAllSelect = true;

        for (RSVideoList item:mData
        ) {
            if(!item.isSelect()){
                isAllSelect=false;
                break;
            }
        }

        this.isAllSelect=isAllSelect;

        mVH.iv_checkbox.setImageResource(this.isAllSelect?R.mipmap.base_ic_checkbox_select:R.mipmap.base_ic_checkbox_unchecked);
        mVH.tv_checkbox.setText(this.isAllSelect?"取消全选":"全选");
    }

    /**
     * Selected items and their ids are gathered in one pass, so the exact objects sent for
     * deletion can be removed from mData after the server answers.
     */
    final void deleteVideo() {
        List<String> ids = new ArrayList<>();
        final List<RSVideoList> data=new ArrayList<>();
        for (RSVideoList item:mData
        ) {
            if(item.isSelect()){
                data.add(item);
                ids.add(item.getId());
            }
        }

        // When nothing is selected only a toast is shown and no request is sent.
        if(ids.size()==0){
            IShowToast("请先选择哦");
            return;
        }

        // The POST shows a loading dialog built by BusinessDialogImpl while it runs.
        IRequest.post(this, ApiConstants.删除视频.getUrl(), new VideoDeleteDTO(ids))
                .loading(true)
                .loadingImpl(new BusinessDialogImpl())
                .execute(new AbstractResponse<RSBase>() {
                    @Override
                    public void onSuccess(RSBase base) {
                        // Items are removed only when the body reports success; otherwise the
                        // server message is shown and mData stays unchanged.
                        if (base.isSuccess()) {
                            IShowToast("删除成功");
                            // The collected items are dropped locally rather than refetched, and
                            // the empty state appears if none remain.
                            mData.removeAll(data);

                            if(mData.size()==0){
                                mStateLayoutManager.showEmpty();
                            }

                            mAdapter.notifyDataSetChanged();
                        } else {
                            IShowToast(base.getMsg());
                        }
                    }
                });
    }

    /**
     * Fetches page mPage of the list. loading is the mode code chosen by the caller; it sets the
     * loading indicator through isLoading and decides whether the state layout is updated.
     */
    private void loadMyWorks(final int loading) {
        IRequest.get(this, ApiConstants.我的作品.getUrl(), new BaseListDTO(mPage))
                .loading(isLoading(loading))
                .execute(new AbstractResponse<RSBaseList<RSVideoList>>() {
                    @Override
                    public void onSuccess(RSBaseList<RSVideoList> base) {
                        // The mode code is forwarded so setFill handles the result for the same
                        // kind of load that requested it.
                        setFill(base, loading);
                    }

                    @Override
                    public void onFailed(Exception e) {
                        super.onFailed(e);
                        // After the default failure handling, the base list is told through
                        // setListLoadFail.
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

    @Override
    public void onReload() {
        super.onReload();
        setPullAction();
        // Code 1 when nothing is shown yet, 3 when items are already on screen.
        loadMyWorks(mData.size() == 0 ? 1 : 3);
    }


    @Override
    protected int initLayoutId() {
        return R.layout.viode_activity_my_works_list;
    }
}
