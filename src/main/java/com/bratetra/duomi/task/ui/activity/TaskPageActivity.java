package com.bratetra.duomi.task.ui.activity;

import androidx.fragment.app.Fragment;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.bratetra.duomi.R;
import com.bratetra.duomi.base.delegate.BaseActivityDelegateImpl;
import com.bratetra.duomi.entrance.model.TabEntity;
import com.bratetra.duomi.task.ui.fragment.TaskFragment;
import com.bratetra.duomi.task.ui.fragment.TaskListFragment;
import com.bratetra.duomi.task.ui.vh.TaskPageVH;
import com.sytelio.basic.base.BaseActivity;
import com.sytelio.basic.delegate.BaseActivityDelegate;

import java.util.ArrayList;

/**
 * 任务列表: tabs over the open task list, the tasks I accepted and the submissions to my own
 * tasks awaiting review.
 */
public class TaskPageActivity extends BaseActivity<TaskPageVH> {
    private ArrayList<String> mTitles = new ArrayList<>();
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

    @Override
    protected BaseActivityDelegate initDelegate() {
        return new BaseActivityDelegateImpl();
    }

    @Override
    protected void initDatas() {
        setTitle("任务列表");
        // Titles and fragments are matched by index.
        mTitles.add("任务大厅");
        mTitles.add("已接任务");
        mTitles.add("任务审核");
        mFragments.add(new TaskFragment());
        mFragments.add(TaskListFragment.newInstance(0));
        mFragments.add(TaskListFragment.newInstance(1));
        for (int i = 0; i < mTitles.size(); i++) {
            mTabEntities.add(new TabEntity(mTitles.get(i)));
        }
        // TaskPageVH binds no views, so the tab layout is looked up here; it hosts the fragments
        // in fl_controller and switches them.
        CommonTabLayout tabLayout = findViewById(R.id.tab_layout);
        tabLayout.setTabData(mTabEntities, this, R.id.fl_controller, mFragments);
    }

    @Override
    protected void initEvents() {
    }

    @Override
    protected int initLayoutId() {
        return R.layout.task_activity_task_page;
    }
}
