/*
 * The "mine" tab. It shows cached user info, a four-tab bar whose selection swaps the menu list
 * below it, and shortcut buttons to account pages. Menu items and header buttons both check the
 * IS_LOGIN flag first and send a logged-out user to LoginActivity. Whenever the fragment becomes
 * visible while logged in, it fetches user info and writes it back to the USER_INFO cache that
 * initDatas reads. On lazy load it fetches the sign-in list and may show SignDialog, unless the
 * SIGN_REMIND flag is set.
 */
package com.bratetra.duomi.mine.ui.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.gyf.immersionbar.ImmersionBar;
import com.bratetra.duomi.R;
import com.bratetra.duomi.base.bean.result.RSBase;
import com.bratetra.duomi.base.constant.ApiConstants;
import com.bratetra.duomi.base.constant.SPConstants;
import com.bratetra.duomi.base.delegate.BaseFragmentDelegateImpl;
import com.bratetra.duomi.base.dialog.BusinessDialogImpl;
import com.bratetra.duomi.entrance.beam.result.RSConfig;
import com.bratetra.duomi.entrance.beam.result.RSUserInfo;
import com.bratetra.duomi.entrance.model.TabEntity;
import com.bratetra.duomi.entrance.ui.activity.LoginActivity;
import com.bratetra.duomi.entrance.ui.activity.WebViewActivity;
import com.bratetra.duomi.mall.ui.activity.ReceivingAddressListActivity;
import com.bratetra.duomi.mine.bean.result.RSSignInList;
import com.bratetra.duomi.mine.dialog.SignDialog;
import com.bratetra.duomi.mine.ui.MineMenuModel;
import com.bratetra.duomi.mine.ui.activity.AboutActivity;
import com.bratetra.duomi.mine.ui.activity.BalanceDetailActivity;
import com.bratetra.duomi.mine.ui.activity.InviteFriendsActivity;
import com.bratetra.duomi.mine.ui.activity.MoneyDetailsActivity;
import com.bratetra.duomi.mine.ui.activity.RechargeActivity;
import com.bratetra.duomi.mine.ui.activity.ScanQRCodeActivity;
import com.bratetra.duomi.mine.ui.vh.MineVH;
import com.bratetra.duomi.video.ui.activity.MyFansListActivity;
import com.bratetra.duomi.video.ui.activity.MyFollowListActivity;
import com.bratetra.duomi.video.ui.activity.VideoDetailedListActivity;
import com.sytelio.basic.adapter.CommonAdapter;
import com.sytelio.basic.base.BaseFragment;
import com.sytelio.basic.delegate.BaseFragmentDelegate;
import com.sytelio.basic.imgloader.ImageLoader;
import com.sytelio.basic.util.JsonUtils;
import com.sytelio.basic.util.SPUtils;
import com.sytelio.network.AbstractResponse;
import com.sytelio.network.request.GetRequest;
import com.sytelio.network.request.IRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 我的
 */
public class MineFragment extends BaseFragment<MineVH> implements View.OnClickListener {
    @Override
    protected BaseFragmentDelegate initDelegate() {
        return new BaseFragmentDelegateImpl();
    }

    @Override
    protected void initDatas() {
        // The cached copy is shown at once, before any network call; loadUserInfo replaces it when
        // the server answers.
        mVH.setUserInfo(SPUtils.getObject(SPConstants.CacheName.USER_INFO.name, RSUserInfo.class));
        mTitles.add("短视频");
        mTitles.add("商城");
        mTitles.add("积分");
        mTitles.add("任务");
        // One TabEntity is made per title in the same order, so tab position i matches
        // mTitles.get(i) and mVH.getMenuList(i).
        for (int i = 0; i < mTitles.size(); i++) {
            mTabEntities.add(new TabEntity(mTitles.get(i)));
        }
        mVH.tab_layout.setTabData(mTabEntities);
        // This runs after setTabData, so the title views exist. FILL_AND_STROKE with a 1.5 stroke
        // thickens each tab label.
        for (int i = 0; i < mTitles.size(); i++) {
            TextView titleView = mVH.tab_layout.getTitleView(i);
            titleView.getPaint().setStrokeWidth(1.5f);
            titleView.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
            titleView.getPaint().setAntiAlias(true);
        }
        // The list is cleared and refilled in place because mAdapter wraps this same list object.
        // mAdapter must already exist here, so initAdapter has to run before initDatas.
        mMineMenuModels.clear();
        mMineMenuModels.addAll(mVH.getMenuList(0));
        mAdapter.notifyDataSetChanged();
        ImageLoader.getInstance().displayImage("", mVH.iv_avatar);
    }

    @Override
    protected void initEvents() {
        mVH.tab_layout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Switching tabs uses the same in-place refill; for example, selecting position 2
                // shows mVH.getMenuList(2).
                mMineMenuModels.clear();
                mMineMenuModels.addAll(mVH.getMenuList(position));
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onTabReselect(int position) {
            }
        });

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                if (!SPUtils.getBoolean(SPConstants.CacheName.IS_LOGIN.name)) {
                    IStartActivity(LoginActivity.class);
                    return;
                }

                // Menu items without a class name do nothing when tapped, even for a logged-in
                // user.
                if (mMineMenuModels.get(position).getClassName() == null) {
                    return;
                }

                // Two items are matched by their icon resource rather than by class. The income
                // icon opens VideoDetailedListActivity with expenditure=true, and the address icon
                // opens ReceivingAddressListActivity with back=false. Every other item starts its
                // own class with no extras.
                if (R.mipmap.mine_ic_income == mMineMenuModels.get(position).getResId()) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("expenditure", true);
                    IStartActivity(bundle, VideoDetailedListActivity.class);
                } else if (R.mipmap.mine_ic_address == mMineMenuModels.get(position).getResId()) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("back", false);
                    IStartActivity(bundle, ReceivingAddressListActivity.class);
                } else {
                    IStartActivity(mMineMenuModels.get(position).getClassName());
                }
            }
        });

        mVH.rl_money_details.setOnClickListener(this);
        mVH.ll_fans_count.setOnClickListener(this);
        mVH.ll_follow_count.setOnClickListener(this);
        mVH.iv_qr_code.setOnClickListener(this);
        mVH.iv_invite_friend.setOnClickListener(this);
        mVH.tv_recharge.setOnClickListener(this);
        mVH.iv_sign.setOnClickListener(this);
        mVH.iv_about.setOnClickListener(this);
        mVH.ll_layout_balance.setOnClickListener(this);
        mVH.iv_contact.setOnClickListener(this);
    }

    /**
     * Created in initAdapter around mMineMenuModels. Every list change must go through that list
     * followed by notifyDataSetChanged.
     */
    private CommonAdapter<MineMenuModel> mAdapter;
    private List<MineMenuModel> mMineMenuModels = new ArrayList<>();

    @Override
    protected void initAdapter() {
        super.initAdapter();
        mVH.rv_menu.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Each row binds the model's name and loads its icon from the resource id.
        mAdapter = new CommonAdapter<MineMenuModel>(R.layout.mine_fragment_mine_item, mMineMenuModels) {
            @Override
            protected void convert(@NonNull BaseViewHolder holder, MineMenuModel model) {
                holder.setText(R.id.tv_title, model.getName());
                ImageLoader.getInstance().displayImage(model.getResId(), holder.getView(R.id.iv_icon));
            }
        };
        mVH.rv_menu.setAdapter(mAdapter);
    }


    @Override
    public void onDestroy() {
        ImmersionBar.with(getActivity());
        // Releases the ImmersionBar state that onSupportVisible sets up for this fragment.
        ImmersionBar.destroy(this);
        super.onDestroy();
    }

    @Override
    protected int initLayoutId() {
        return R.layout.mine_fragment_mine;
    }

    @Override
    protected void onSupportLazyLoad() {
        super.onSupportLazyLoad();
        // The sign-in popup runs automatically only while the SIGN_REMIND flag is false.
        // loadSignList(true) also skips the dialog if today is already signed.
        if (!SPUtils.getBoolean(SPConstants.CacheName.SIGN_REMIND.name)) {
            loadSignList(true);
        }
    }

    @Override
    protected void onSupportVisible() {
        super.onSupportVisible();
        // Status bar setup is applied again on every visibility change, and user info is refreshed
        // only when the IS_LOGIN flag is set.
        ImmersionBar.with(this).keyboardEnable(false).init();
        if (SPUtils.getBoolean(SPConstants.CacheName.IS_LOGIN.name)) {
            loadUserInfo();
        }
    }

    /***
     * 请求用户信息
     */
    private void loadUserInfo() {
        // Sends the cached token as a post parameter. The response is written to the USER_INFO
        // cache only when it succeeds with non-null data, and that cache is what initDatas shows
        // next time.
        Map map = new ArrayMap();
        map.put("token", SPUtils.getString(SPConstants.CacheName.TOKEN.name));
        IRequest.post(getActivity(), ApiConstants.获取用户信息.getUrl(), map).execute(new AbstractResponse<RSBase<RSUserInfo>>() {

            @Override
            public void onSuccess(RSBase<RSUserInfo> base) {
                if (base.isSuccess() && base.getData() != null) {
                    SPUtils.putString(SPConstants.CacheName.USER_INFO.name, JsonUtils.string(base.getData()));
                    mVH.setUserInfo(base.getData());
                }
            }
        });
    }

    /**
     * Filled only in initDatas, in matching order; both lists line up with tab positions.
     */
    private ArrayList<String> mTitles = new ArrayList<>();
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();


    /***
     * 请求签到信息
     *
     * @param first 是否为自动加载（自动加载时不显示加载框，今日已签到则不弹窗）
     */
    private void loadSignList(boolean first) {
        // With first=true there is no loading dialog, and the dialog is skipped when
        // getTodaySignIn() returns 1. With first=false, as from the sign icon, a loading dialog
        // shows and SignDialog always opens on success.
        GetRequest request = IRequest.get(getActivity(), ApiConstants.签到列表.getUrl()).loading(!first).loadingImpl(new BusinessDialogImpl());
        request.execute(new AbstractResponse<RSBase<RSSignInList>>() {

            @Override
            public void onSuccess(RSBase<RSSignInList> base) {
                if (base.isSuccess()) {
                    if (first && base.getData().getTodaySignIn() == 1) {
                        return;
                    }
                    new SignDialog(getActivity()).setData(base.getData()).show();
                }
            }
        });
    }

    /***
     * 客服页面
     */
    private void goContactPage() {
        // The customer-service URL comes from the cached CONFIG object. If nothing is cached, only
        // a toast is shown; otherwise WebViewActivity opens with the "title" and "url" extras.
        RSConfig config = SPUtils.getObject(SPConstants.CacheName.CONFIG.name, RSConfig.class);
        if (config == null) {
            IShowToast("获取客服信息失败");
            return;
        }

        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.putExtra("title", "客服");
        intent.putExtra("url", config.getCustomerServiceUrl());
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // The login check comes before the switch, so every listed button, including the contact
        // page, needs login.
        if (!SPUtils.getBoolean(SPConstants.CacheName.IS_LOGIN.name)) {
            IStartActivity(LoginActivity.class);
            return;
        }
        // Views with ids not listed here do nothing after the login check.
        switch (v.getId()) {
            case R.id.rl_money_details:
                IStartActivity(MoneyDetailsActivity.class);
                break;
            case R.id.ll_fans_count:
                IStartActivity(MyFansListActivity.class);
                break;
            case R.id.ll_follow_count:
                IStartActivity(MyFollowListActivity.class);
                break;
            case R.id.iv_qr_code:
                IStartActivity(ScanQRCodeActivity.class);
                break;
            case R.id.iv_invite_friend:
                IStartActivity(InviteFriendsActivity.class);
                break;
            case R.id.tv_recharge:
                IStartActivity(RechargeActivity.class);
                break;
            case R.id.iv_sign:
                loadSignList(false);
                break;
            case R.id.ll_layout_balance:
                IStartActivity(BalanceDetailActivity.class);
                break;
            case R.id.iv_about:
                IStartActivity(AboutActivity.class);
                break;
            case R.id.iv_contact:
                goContactPage();
                break;
        }
    }
}
