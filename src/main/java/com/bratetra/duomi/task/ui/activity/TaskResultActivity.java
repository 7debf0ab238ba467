/*
 * Full-screen page that shows one image from the URL passed in the intent, with a back control
 * that closes it. The window flags are set inside initLayoutId, before the layout id is returned,
 * so the content draws behind the system bars.
 */
package com.bratetra.duomi.task.ui.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.bratetra.duomi.R;
import com.bratetra.duomi.task.ui.vh.TaskResultVH;
import com.sytelio.basic.base.BaseActivity;
import com.sytelio.basic.delegate.BaseActivityDelegate;
import com.sytelio.basic.imgloader.ImageLoader;

public class TaskResultActivity extends BaseActivity<TaskResultVH> {
    public static final String RESULT_URL = "url";
    private String query_url;

    @Override
    protected void initIntentExtras(Bundle intentExtras) {
        super.initIntentExtras(intentExtras);
        query_url = intentExtras.getString(RESULT_URL);
    }
    @Override
    protected int initLayoutId() {
        // On KitKat and later the status and navigation bars become translucent and the layout
        // extends under them. Lollipop and later also make the status bar fully transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        return R.layout.task_activity_task_result;
    }

    @Override
    protected BaseActivityDelegate initDelegate() {
        return null;
    }

    @Override
    protected void initDatas() {
        // The URL comes from the intent extra; a missing extra leaves it null.
        ImageLoader.getInstance().displayImage(query_url,mVH.layout_image);
    }

    @Override
    protected void initEvents() {
        mVH.ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
