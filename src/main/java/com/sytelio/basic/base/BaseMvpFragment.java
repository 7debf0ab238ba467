package com.sytelio.basic.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * BaseFragment with a presenter: initPresenter is attached to this fragment (as V) before the view
 * is set up and detached when the view is destroyed.
 */
public abstract class BaseMvpFragment<VH extends BasicViewHolder, V, P extends BasePresenter<V>> extends BaseFragment<VH> {
    protected P mPresenter;

    protected abstract P initPresenter();

    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mPresenter = initPresenter();
        if (mPresenter != null) {
            mPresenter.attachView((V) this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroyView();
    }
}
