/*
 * Base dialog fragment that inflates a layout, builds a view holder and hands configuration,
 * lifecycle callbacks, toasts, titles and list or state handling to a BaseFragmentDelegate
 * supplied by the subclass. onCreateView drives setup in a fixed order: inflate the layout, get
 * the delegate, pass any arguments to initIntentExtras, then let initConfig build the view holder,
 * configure the delegate and state layout, and call initAdapter, initDatas and initEvents. Each
 * delegate call is skipped when initDelegate returned null. mPage and isPullAndPush hold paging
 * state that pull and push actions change and list subclasses read.
 */
package com.sytelio.basic.base;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatDialogFragment;

import com.sytelio.basic.delegate.BaseFragmentDelegate;
import com.sytelio.basic.state.OnEmptyListener;
import com.sytelio.basic.state.OnRetryListener;
import com.sytelio.basic.state.StateLayoutManager;
import com.sytelio.network.model.ResponseModel;

import io.reactivex.disposables.CompositeDisposable;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.ParameterizedType;

public abstract class BaseDialogFragment<VH extends BasicViewHolder> extends AppCompatDialogFragment {
    protected BaseFragmentDelegate mDelegate;
    protected StateLayoutManager mStateLayoutManager;
    protected VH mVH;
    protected View mView;
    /**
     * Cleared, not disposed, in onDestroyView, so it can still accept new subscriptions if the
     * view is created again.
     */
    protected CompositeDisposable mDisposable = new CompositeDisposable();
    /**
     * Starts at 1; setPullAction resets it to 1 and setPushAction adds one per load-more.
     */
    protected int mPage = 1;
    /**
     * True for a pull refresh and false after a push; list subclasses use false to roll mPage back
     * when loading fails.
     */
    protected boolean isPullAndPush = true;

    protected abstract int initLayoutId();

    protected abstract BaseFragmentDelegate initDelegate();

    protected void initIntentExtras(Bundle bundle) {

    }

    protected abstract void initEvents();

    protected void initAdapter() {

    }

    protected abstract void initDatas();

    /**
     * A subclass may return a ready holder here; the default returns the current mVH, which is
     * null on first creation, so initConfig falls back to reflection.
     */
    protected VH initViewHolder() {
        return mVH;
    }

    private void initConfig() {
        if ((mVH = initViewHolder()) == null) {
            try {//反射获得相应ViewHolder类
                // Reads the first type argument of the runtime class's generic superclass, then
                // calls its public constructor that takes a View, passing mView; if any listed
                // exception occurs, the stack trace is printed, mVH stays null and setup
                // continues.
                Class<VH> holderClass = (Class<VH>) ((ParameterizedType) (getClass()
                        .getGenericSuperclass())).getActualTypeArguments()[0];
                Class holderType = Class.forName(holderClass.getName());
                Constructor constructor = holderType.getConstructor(View.class);
                mVH = (VH) constructor.newInstance(mView);
            } catch (Fragment.InstantiationException | IllegalAccessException | ClassNotFoundException | NoSuchMethodException | InvocationTargetException |
                    java.lang.InstantiationException e) {
                e.printStackTrace();
            }
        }
        // The state layout is configured before the adapter, data and event hooks run, so those
        // hooks can already use mStateLayoutManager.
        doConfigBase();
        initAdapter();
        initDatas();
        initEvents();
    }

    public void onReload() {
        if (mDelegate != null) {
            mDelegate.onReload();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated before anything else because both the view holder constructor and the state
        // layout manager need mView; attachToRoot is false since the view is returned to the
        // framework.
        mView = inflater.inflate(initLayoutId(), container, false);
        mDelegate = initDelegate();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Runs before initConfig, so values read from the arguments are ready for initDatas
            // and initEvents.
            initIntentExtras(bundle);
        }
        initConfig();
        return mView;
    }

    private void doConfigBase() {
        if (mDelegate != null) {
            //配置dialog相关参数
            mDelegate.onConfig(this);
            // The retry and empty listeners route back to onReload and onEmptyClick, so subclasses
            // override those methods rather than talking to the delegate.
            mStateLayoutManager = mDelegate.getStateLayoutManager(mView, new OnRetryListener() {
                @Override
                public void onRetry() {
                    BaseDialogFragment.this.onReload();
                }
            }, new OnEmptyListener() {
                @Override
                public void onEmptyClick(CharSequence... strings) {
                    BaseDialogFragment.this.onEmptyClick(strings);
                }
            });
        }
    }

    /**
     * No-op by default; receives whatever strings the empty-state click passes.
     */
    public void onEmptyClick(CharSequence... strings) {

    }

    public void setTitle(String title) {
        if (mDelegate != null) {
            mDelegate.onTitle(title);
        }
    }

    public View getRootView() {
        return mView;
    }


    /**
     * 显示 Toast
     *
     * @param msg 消息内容
     */
    protected void IShowToast(String msg) {
        if (mDelegate != null) {
            mDelegate.onShowToast(getActivity(), msg);
        }
    }

    /**
     * 跳转页面
     *
     * @param clz 所跳转的目的Activity类
     */
    protected void IStartActivity(Class<?> clz) {
        startActivity(new Intent(getActivity(), clz));
    }

    /**
     * 携带数据的页面跳转
     *
     * @param clz    所跳转的目的Activity类
     * @param bundle 参数
     */
    public void IStartActivity(Bundle bundle, Class<?> clz) {
        Intent intent = new Intent(getActivity(), clz);
        // A null bundle gives a plain intent with no extras.
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent);
    }

    protected void IStartActivityForResult(int requestCode, Class<?> clz) {
        startActivityForResult(new Intent(getActivity(), clz), requestCode);
    }

    public void IStartActivityForResult(Bundle bundle, int requestCode, Class<?> clz) {
        Intent intent = new Intent(getActivity(), clz);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivityForResult(intent, requestCode);
    }
    //*******************************填充listview的添加刷新**********************************************************************

    /**
     * 恢复page的值为起始值
     */
    protected void setPullAction() {
        // Example: after two pushes mPage is 3; a pull sets it back to 1.
        mPage = 1;
        isPullAndPush = true;
    }

    /**
     * page++
     */
    protected void setPushAction() {
        // The page is raised before the request, so a failed request must lower it again.
        mPage++;
        isPullAndPush = false;
    }

    protected boolean isListDataEmpty(boolean isSuccess, Object obj) {
        if (mDelegate != null) {
            return mDelegate.onListDataEmpty(isSuccess, obj);
        }
        // Without a delegate the list is never reported empty.
        return false;
    }

    public void setStateLayout(ResponseModel responseModel) {
        if (mDelegate != null) {
            mDelegate.onStateLayout(responseModel, mStateLayoutManager);
        }
    }

    protected boolean isLoading(int loadStatus) {
        // Only a status of 3 gives true; 1, 2 and any other value give false.
        if (loadStatus == 1) {
            return false;
        } else if (loadStatus == 2) {
            return false;
        } else if (loadStatus == 3) {
            return true;
        } else {
            return false;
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
        // Pending subscriptions are dropped before the view is destroyed, so their callbacks
        // cannot reach a dead view.
        mDisposable.clear();
        super.onDestroyView();
    }
}
