/*
 * A centered popup that lists LongModel titles in a RecyclerView. Tapping a row hands that model
 * to the callback and dismisses the popup. initAdapter creates the backing list and the adapter
 * over it. setData later refills that same list in place and notifies the adapter. The width is
 * 70% of the screen width cached in SPUtils.
 */
package com.bratetra.duomi.video.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bratetra.duomi.R;
import com.bratetra.duomi.base.constant.SPConstants;
import com.bratetra.duomi.video.dialog.vh.ItemLongVH;
import com.bratetra.duomi.video.model.LongModel;
import com.sytelio.basic.adapter.CommonAdapter;
import com.sytelio.basic.base.BaseDialog;
import com.sytelio.basic.util.RecyclerDividerUtils;
import com.sytelio.basic.util.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class ItemLongDialog extends BaseDialog<ItemLongVH, LongModel> {
    /**
     * The same instance is given to the adapter, so its contents are exactly the rows shown.
     */
    private List<LongModel> mLongModels;
    private CommonAdapter<LongModel> mAdapter;

    public ItemLongDialog(Context context) {
        super(context);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.video_dialog_item_long;
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void initEvents() {
        // mAdapter is assigned only in initAdapter, so that must have run before this listener is
        // registered.
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter,
                                    View view, int position) {
                if(callback!=null){
                    // position indexes mLongModels directly. This holds because the adapter was
                    // built over this same list. The callback runs before dismiss, so it sees the
                    // dialog still open.
                    callback.ok(mLongModels.get(position));
                }
                dismiss();
            }
        });
    }

    @Override
    protected void initAdapter() {
        super.initAdapter();
        // Created fresh on each call. The adapter below keeps this exact reference, so later
        // updates must mutate it rather than reassign it.
        mLongModels = new ArrayList<>();
        mVH.swipe_target.setLayoutManager(new LinearLayoutManager(mActivity));
        mVH.swipe_target.addItemDecoration(RecyclerDividerUtils.getDivider(mActivity, R.drawable.base_item_divider_05dp));
        mAdapter = new CommonAdapter<LongModel>(R.layout.video_dialog_item_long_item, mLongModels) {
            @Override
            protected void convert(BaseViewHolder holder, LongModel item) {
                holder.setText(R.id.tv_title, item.getTitle());
            }
        };
        mVH.swipe_target.setAdapter(mAdapter);
    }

    @Override
    protected int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    protected int getAnimations() {
        return R.style.basic_tips_dialog;
    }

    @Override
    protected int getWidth() {
        // Divides before multiplying, so the remainder is dropped. For example, 1080 gives 108 * 7
        // = 756, and 1085 also gives 756. A missing cached value yields whatever SPUtils.getInt
        // returns scaled the same way.
        return SPUtils.getInt(SPConstants.CacheName.SCREEN_WIDTH.name) / 10 * 7;
    }

    public ItemLongDialog setData(List<LongModel> longModels) {
        // Clearing first makes repeated calls replace the items instead of appending, and the
        // adapter is told so that rows already shown follow. mLongModels is assigned only in
        // initAdapter, so this must run after that.
        mLongModels.clear();
        mLongModels.addAll(longModels);
        mAdapter.notifyDataSetChanged();
        return this;
    }
}
