package com.sytelio.basic.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.sytelio.basic.delegate.BaseFragmentDelegate;
import com.sytelio.basic.state.OnEmptyListener;
import com.sytelio.basic.state.OnRetryListener;
import com.sytelio.basic.state.StateLayoutManager;
import com.sytelio.network.model.ResponseModel;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Base for fragments. onCreateView inflates the layout, reads the arguments, builds the view holder
 * (VH, from the root View), configures the delegate, then runs initAdapter, initDatas and initEvents
 * in that order. Every delegate call is skipped when initDelegate returns null.
 * <p>
 * onSupportVisible runs each time the fragment becomes visible to the user (resumed and not hidden,
 * nor inside a hidden parent); onSupportLazyLoad runs once, before the first onSupportVisible.
 */
public abstract class BaseFragment<VH extends BasicViewHolder> extends Fragment {
    protected BaseFragmentDelegate mDelegate;
    protected StateLayoutManager mStateLayoutManager;
    protected VH mVH;
    protected View mView;
    protected CompositeDisposable mDisposable = new CompositeDisposable();
    protected int mPage = 1;
    protected boolean isPullAndPush = true;
    private boolean isLazyLoaded;

    protected abstract int initLayoutId();

    protected abstract BaseFragmentDelegate initDelegate();

    protected void initIntentExtras(Bundle bundle) {

    }

    protected abstract void initEvents();

    protected void initAdapter() {

    }

    protected abstract void initDatas();

    /**
     * Called once, the first time the fragment becomes visible.
     */
    protected void onSupportLazyLoad() {

    }

    /**
     * Called each time the fragment becomes visible.
     */
    protected void onSupportVisible() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(initLayoutId(), container, false);
        mDelegate = initDelegate();
        Bundle bundle = getArguments();
        if (bundle != null) {
            initIntentExtras(bundle);
        }
        mVH = BasicViewHolder.create(this, mView);
        if (mDelegate != null) {
            mDelegate.onConfig(this);
            mStateLayoutManager = mDelegate.getStateLayoutManager(mView, new OnRetryListener() {
                @Override
                public void onRetry() {
                    BaseFragment.this.onReload();
                }
            }, new OnEmptyListener() {
                @Override
                public void onEmptyClick(CharSequence... strings) {
                    BaseFragment.this.onEmptyClick(strings);
                }
            });
        }
        initAdapter();
        initDatas();
        initEvents();
        return mView;
    }

    public void onReload() {
        if (mDelegate != null) {
            mDelegate.onReload();
        }
    }

    /**
     * Empty hook. Override it to react to clicks on the empty state.
     */
    public void onEmptyClick(CharSequence... strings) {

    }

    public View getRootView() {
        return mView;
    }

    protected void IShowToast(String msg) {
        if (mDelegate != null) {
            mDelegate.onShowToast(getActivity(), msg);
        }
    }

    protected void IStartActivity(Class<?> clz) {
        startActivity(new Intent(getActivity(), clz));
    }

    public void IStartActivity(Bundle bundle, Class<?> clz) {
        Intent intent = new Intent(getActivity(), clz);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Restarts paging at page 1 and marks the next result as a refresh.
     */
    protected void setPullAction() {
        mPage = 1;
        isPullAndPush = true;
    }

    /**
     * Advances one page and marks the next result as a next page.
     */
    protected void setPushAction() {
        mPage++;
        isPullAndPush = false;
    }

    public void setStateLayout(ResponseModel responseModel) {
        if (mDelegate != null) {
            mDelegate.onStateLayout(responseModel, mStateLayoutManager);
        }
    }

    /**
     * Only load status 3 shows the loading dialog.
     */
    protected boolean isLoading(int loadStatus) {
        return loadStatus == 3;
    }

    private boolean isShownToUser() {
        for (Fragment f = this; f != null; f = f.getParentFragment()) {
            if (f.isHidden()) {
                return false;
            }
        }
        return true;
    }

    private void dispatchVisible() {
        if (!isLazyLoaded) {
            isLazyLoaded = true;
            onSupportLazyLoad();
        }
        onSupportVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && isResumed() && isShownToUser()) {
            dispatchVisible();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mDelegate != null) {
            mDelegate.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mDelegate != null) {
            mDelegate.onResume();
        }
        if (isShownToUser()) {
            dispatchVisible();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mDelegate != null) {
            mDelegate.onStop();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mDelegate != null) {
            mDelegate.onPause();
        }
    }

    @Override
    public void onDestroyView() {
        if (mDelegate != null) {
            mDelegate.onDestroyView();
        }
        mDisposable.clear();
        super.onDestroyView();
    }
}
