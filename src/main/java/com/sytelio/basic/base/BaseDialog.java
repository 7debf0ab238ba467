package com.sytelio.basic.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.sytelio.basic.R;
import com.sytelio.basic.call.Callback;

/**
 * Base for dialogs. The constructor sets the layout, builds the view holder (VH, from the window),
 * sizes the window (getWidth, getGravity, getAnimations), then runs initAdapter, initDatas and
 * initEvents, so the dialog is ready before show(). T is the type callback.ok receives.
 */
public abstract class BaseDialog<VH extends BasicViewHolder, T> extends Dialog {
    protected VH mVH;
    /**
     * The Activity the dialog was created for.
     */
    protected Activity mActivity;
    protected Callback<T> callback;

    public BaseDialog(Context context) {
        super(context, R.style.basic_dialog);
        for (Context c = context; c instanceof ContextWrapper; c = ((ContextWrapper) c).getBaseContext()) {
            if (c instanceof Activity) {
                mActivity = (Activity) c;
                break;
            }
        }
        setContentView(initLayoutId());
        mVH = BasicViewHolder.create(this, getWindow());
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = getWidth();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = getGravity();
        window.setAttributes(lp);
        if (getAnimations() != 0) {
            window.setWindowAnimations(getAnimations());
        }
        initAdapter();
        initDatas();
        initEvents();
    }

    protected abstract int initLayoutId();

    protected abstract void initDatas();

    protected abstract void initEvents();

    protected void initAdapter() {

    }

    /**
     * Window width in pixels; the full screen width unless overridden.
     */
    protected int getWidth() {
        return getWidthPixels();
    }

    /**
     * Width that lets the layout decide (WRAP_CONTENT).
     */
    protected int getWidthDefault() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Screen width in pixels.
     */
    protected int getWidthPixels() {
        return getContext().getResources().getDisplayMetrics().widthPixels;
    }

    protected int getGravity() {
        return Gravity.CENTER;
    }

    /**
     * Window animation style, or 0 for the theme's.
     */
    protected int getAnimations() {
        return 0;
    }

    public BaseDialog<VH, T> setCallback(Callback<T> callback) {
        this.callback = callback;
        return this;
    }
}
