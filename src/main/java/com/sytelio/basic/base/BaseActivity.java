package com.sytelio.basic.base;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.sytelio.basic.delegate.BaseActivityDelegate;
import com.sytelio.basic.state.OnEmptyListener;
import com.sytelio.basic.state.OnRetryListener;
import com.sytelio.basic.state.StateLayoutManager;
import com.sytelio.network.model.ResponseModel;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Base for activities. onCreate sets the layout, reads the intent extras, builds the view holder
 * (VH, from the content ViewGroup), configures the delegate, then runs initAdapter, initDatas and
 * initEvents in that order. Every delegate call is skipped when initDelegate returns null.
 */
public abstract class BaseActivity<VH extends BasicViewHolder> extends AppCompatActivity {
    protected BaseActivityDelegate mDelegate;
    protected StateLayoutManager mStateLayoutManager;
    protected VH mVH;
    protected AppCompatActivity mContext;
    protected CompositeDisposable mDisposable = new CompositeDisposable();
    protected int mPage = 1;
    protected boolean isPullAndPush = true;

    protected abstract int initLayoutId();

    protected abstract BaseActivityDelegate initDelegate();

    protected void initIntentExtras(Bundle bundle) {

    }

    protected abstract void initEvents();

    protected void initAdapter() {

    }

    protected abstract void initDatas();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mDelegate = initDelegate();
        setContentView(initLayoutId());
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            initIntentExtras(bundle);
        }
        mVH = BasicViewHolder.create(this, findViewById(android.R.id.content));
        if (mDelegate != null) {
            mDelegate.onStatusBar(this);
            mDelegate.onConfig(this);
            mStateLayoutManager = mDelegate.getStateLayoutManager(this, new OnRetryListener() {
                @Override
                public void onRetry() {
                    BaseActivity.this.onReload();
                }
            }, new OnEmptyListener() {
                @Override
                public void onEmptyClick(CharSequence... strings) {
                    BaseActivity.this.onEmptyClick(strings);
                }
            });
        }
        initAdapter();
        initDatas();
        initEvents();
    }

    /**
     * Empty hook, called on retry from the network state. Override it to load the screen again.
     */
    public void onReload() {

    }

    /**
     * Empty hook. Override it to react to clicks on the empty state.
     */
    public void onEmptyClick(CharSequence... strings) {

    }

    public void setTitle(String title) {
        if (mDelegate != null) {
            mDelegate.onTitle(title);
        }
    }

    protected void IShowToast(String msg) {
        if (mDelegate != null) {
            mDelegate.onShowToast(this, msg);
        }
    }

    protected void IStartActivity(Class<?> clz) {
        startActivity(new Intent(this, clz));
    }

    public void IStartActivity(Bundle bundle, Class<?> clz) {
        Intent intent = new Intent(this, clz);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * setResult with the bundle as the extras of the result intent.
     */
    public void ISetResult(int resultCode, Bundle bundle) {
        Intent intent = new Intent();
        if (bundle != null)
            intent.putExtras(bundle);
        setResult(resultCode, intent);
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

    @Override
    public void finish() {
        if (mDelegate != null) {
            mDelegate.finish();
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        if (mDelegate != null) {
            mDelegate.onDestroy();
        }
        mDisposable.clear();
        super.onDestroy();
    }
}
