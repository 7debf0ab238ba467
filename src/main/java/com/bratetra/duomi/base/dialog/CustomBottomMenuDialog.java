/*
 * Keeps the choices in one list that the adapter reads directly, and tracks the marked item by
 * reference in mSelected. Tapping a row replaces the mark and redraws the rows, and setData resets
 * both the list and the mark. setData uses the list and adapter made in initAdapter, so it only
 * works after initAdapter has run.
 */
package com.bratetra.duomi.base.dialog;

import android.content.Context;
import android.view.Gravity;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bratetra.duomi.base.R;
import com.bratetra.duomi.base.dialog.vh.CustomBottomMenuVH;
import com.bratetra.duomi.base.model.CustomBottomMenuModel;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sytelio.basic.adapter.CommonAdapter;
import com.sytelio.basic.base.BaseDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet with a titled single-choice list: a tap marks an item, OK passes the marked item to
 * the callback and closes. OK with nothing marked does nothing.
 */
public class CustomBottomMenuDialog extends BaseDialog<CustomBottomMenuVH, CustomBottomMenuModel> {
    private List<CustomBottomMenuModel> mMenus;
    private CommonAdapter<CustomBottomMenuModel> mAdapter;
    private CustomBottomMenuModel mSelected;

    public CustomBottomMenuDialog(Context context) {
        super(context);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.base_dialog_custom_bottom_menu;
    }

    @Override
    protected void initAdapter() {
        super.initAdapter();
        // setData refills this list in place.
        mMenus = new ArrayList<>();
        mVH.swipe_target.setLayoutManager(new LinearLayoutManager(mActivity));
        mAdapter = new CommonAdapter<CustomBottomMenuModel>(R.layout.base_dialog_custom_bottom_menu_item, mMenus) {
            @Override
            protected void convert(BaseViewHolder holder, CustomBottomMenuModel item) {
                holder.setText(R.id.tv_title, item.getTitle());
                // Compared by identity, so two models with the same id and title are still
                // distinct; only the exact object last tapped gets the checked icon.
                holder.setImageResource(R.id.iv_checkbox, item == mSelected
                        ? R.mipmap.base_ic_checkbox_select : R.mipmap.base_ic_checkbox_unchecked);
            }
        };
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The mark becomes the object at the tapped position; notifyDataSetChanged redraws
            // every row, so the previous row's icon is cleared as well.
            mSelected = mMenus.get(position);
            mAdapter.notifyDataSetChanged();
        });
        mVH.swipe_target.setAdapter(mAdapter);
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void initEvents() {
        mVH.iv_close.setOnClickListener(v -> dismiss());
        mVH.tv_ok.setOnClickListener(v -> {
            if (mSelected == null) {
                return;
            }
            // Dismiss runs before the callback; mSelected is not reset here, so showing the same
            // dialog again keeps the last mark until setData clears it.
            dismiss();
            if (callback != null) {
                callback.ok(mSelected);
            }
        });
    }

    /**
     * Sets the title and the choices; the previous mark is cleared.
     */
    public CustomBottomMenuDialog setData(String title, List<CustomBottomMenuModel> menus) {
        mVH.tv_title.setText(title);
        mSelected = null;
        // Cleared and refilled in place rather than replaced, because the adapter holds this same
        // list instance; a null menus leaves the list empty.
        mMenus.clear();
        if (menus != null) {
            mMenus.addAll(menus);
        }
        mAdapter.notifyDataSetChanged();
        return this;
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected int getAnimations() {
        return R.style.BaseBottomDialog;
    }
}
