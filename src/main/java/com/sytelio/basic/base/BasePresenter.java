package com.sytelio.basic.base;

/**
 * Presenter of an MVP screen; holds its view while the screen lives.
 */
public class BasePresenter<V> {
    protected V mView;

    public void attachView(V view) {
        mView = view;
    }

    public void detachView() {
        mView = null;
    }
}
