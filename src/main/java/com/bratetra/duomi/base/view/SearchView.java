package com.bratetra.duomi.base.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;

import com.bratetra.duomi.base.R;
import com.bratetra.duomi.base.view.vh.SearchVH;
import com.sytelio.basic.base.BaseLinearLayout;

/**
 * Search bar: back area (closes the screen), keyword field (the keyboard's search key reports the
 * keyword) and a right-hand action text.
 */
public class SearchView extends BaseLinearLayout<SearchVH> {
    private onKeywordListener mListener;

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.base_view_search;
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void initEvents() {
        mVH.ll_back.setOnClickListener(v -> {
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
        });
        mVH.ed_input.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId != EditorInfo.IME_ACTION_SEARCH) {
                return false;
            }
            if (mListener != null) {
                mListener.onKeyword(getText());
            }
            return true;
        });
        mVH.tv_right.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onRightAction();
            }
        });
    }

    /**
     * The keyword, trimmed.
     */
    public String getText() {
        return mVH.ed_input.getText().toString().trim();
    }

    public void setOnKeywordListener(onKeywordListener listener) {
        mListener = listener;
    }

    /**
     * Search bar events; both do nothing unless overridden.
     */
    public static class onKeywordListener {
        /**
         * The keyboard's search key was pressed with this keyword.
         */
        public void onKeyword(String keyword) {
        }

        /**
         * The right-hand action text was tapped.
         */
        public void onRightAction() {
        }
    }
}
