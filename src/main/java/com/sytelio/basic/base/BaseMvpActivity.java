package com.sytelio.basic.base;

import android.os.Bundle;

/**
 * BaseActivity with a presenter: initPresenter is attached to this activity (as V) before the
 * screen is set up and detached when it is destroyed.
 */
public abstract class BaseMvpActivity<VH extends BasicViewHolder, V, P extends BasePresenter<V>> extends BaseActivity<VH> {
    protected P mPresenter;

    protected abstract P initPresenter();

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        mPresenter = initPresenter();
        if (mPresenter != null) {
            mPresenter.attachView((V) this);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }
}
