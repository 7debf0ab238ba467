/*
 * A daily sign-in dialog. setData fills a four-column grid of day cells from an RSSignInList, and
 * a reminder switch flips a stored preference. Tapping any cell, if today is not yet signed in,
 * loads a reward video. Playback starts once it is cached, and closing the video or failing to
 * load it sends the sign-in request. A successful request shows a toast and closes the dialog.
 * setData must be called before a cell can be tapped, because the click handler reads
 * mRSSignInList.
 */
package com.bratetra.duomi.mine.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bratetra.duomi.R;
import com.bratetra.duomi.base.bean.result.RSBase;
import com.bratetra.duomi.base.constant.ApiConstants;
import com.bratetra.duomi.base.constant.SPConstants;
import com.bratetra.duomi.base.dialog.BusinessDialogImpl;
import com.bratetra.duomi.mine.bean.result.RSSignInList;
import com.bratetra.duomi.mine.bean.vo.SignInListVO;
import com.bratetra.duomi.mine.dialog.vh.SignVH;
import com.qubian.mob.QbManager;
import com.qubian.mob.RewardPosition;
import com.qubian.mob.config.QbRewardVideoConfig;
import com.sytelio.basic.adapter.CommonAdapter;
import com.sytelio.basic.base.BaseDialog;
import com.sytelio.basic.util.DisplayUtils;
import com.sytelio.basic.util.SPUtils;
import com.sytelio.basic.util.ToastUtils;
import com.sytelio.basic.widget.ITextView;
import com.sytelio.network.AbstractResponse;
import com.sytelio.network.request.IRequest;

import java.util.ArrayList;
import java.util.List;

public class SignDialog extends BaseDialog<SignVH, String> {


    /**
     * The same list object is handed to the adapter, so setData refills it in place rather than
     * replacing it.
     */
    private List<SignInListVO> mSignInListVOS;
    private CommonAdapter<SignInListVO> mAdapter;
    /**
     * Stays null until setData, which the item click handler relies on.
     */
    private RSSignInList mRSSignInList;

    //初始化 宽高 和间距
    private int mHeight = 93;
    /**
     * Cell sizes are in dp and converted with dip2px for each bound cell.
     */
    private int mWidth = 69;
    private int mVerticalSpacing = 2;
    private int mHorizontalSpacing = 2;

    public SignDialog(Context context) {
        super(context);
    }

    /**
     * A stored true shows the "close" icon and false the "open" icon; the click handler below uses
     * the same mapping.
     */
    @Override
    protected void initDatas() {
        //设置签到开关
        mVH.iv_switch.setImageResource(
                SPUtils.getBoolean(SPConstants.CacheName.SIGN_REMIND.name)
                        ? R.mipmap.mine_ic_sign_close : R.mipmap.mine_ic_sign_open
        );
    }

    @Override
    protected void initEvents() {
        mVH.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        //签到提醒的开关
        mVH.iv_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //控制点击开关
                if (SPUtils.getBoolean(SPConstants.CacheName.SIGN_REMIND.name)) {
                    SPUtils.putBoolean(SPConstants.CacheName.SIGN_REMIND.name, false);
                } else {
                    SPUtils.putBoolean(SPConstants.CacheName.SIGN_REMIND.name, true);
                }
                mVH.iv_switch.setImageResource(
                        SPUtils.getBoolean(SPConstants.CacheName.SIGN_REMIND.name)
                                ? R.mipmap.mine_ic_sign_close : R.mipmap.mine_ic_sign_open
                );

            }
        });
        // mAdapter must already exist here, so initAdapter has to run before initEvents. The
        // position is ignored, so any cell starts the same flow.
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                //判断今日是否已签到 1：已签到
                if (mRSSignInList.getTodaySignIn() == 1) {
                    return;
                }
                showAd();
            }
        });
    }

    /**
     * A vertical staggered grid with four spans, so the cells fill rows of four.
     */
    @Override
    protected void initAdapter() {
        super.initAdapter();
        mSignInListVOS = new ArrayList<>();
        mVH.rv_sign.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        mAdapter = new CommonAdapter<SignInListVO>(R.layout.mine_dialog_sign_item, mSignInListVOS) {
            @Override
            protected void convert(BaseViewHolder helper, SignInListVO item) {
                //处理高度和宽度
                LinearLayout ll_item_root = helper.getView(R.id.ll_item_root);
                ViewGroup.LayoutParams layoutParams = ll_item_root.getLayoutParams();
                //第7项占两倍宽度
                if (helper.getLayoutPosition() == 6) {
                    layoutParams.height = DisplayUtils.dip2px(getContext(), mHeight);
                    layoutParams.width = DisplayUtils.dip2px(getContext(), mWidth) * 2;
                } else {
                    layoutParams.height = DisplayUtils.dip2px(getContext(), mHeight);
                    layoutParams.width = DisplayUtils.dip2px(getContext(), mWidth);
                }
                ll_item_root.setLayoutParams(layoutParams);
                ITextView tv_sign_state = helper.getView(R.id.tv_sign_state);
                // Type 1 selects the highlighted top and bottom backgrounds; every other type uses
                // the unselected ones.
                helper.setText(R.id.tv_sign_integral, item.getAmount())
                        .setText(R.id.tv_date, item.getDate())
                        .setBackgroundResource(R.id.ll_top,
                                item.getType() == 1 ?
                                        R.drawable.mine_ic_sign_item_bg_type1_select : R.drawable.mine_ic_sign_item_bg_type1_unselect)
                        .setBackgroundResource(R.id.ll_bottom,
                                item.getType() == 1 ?
                                        R.drawable.mine_ic_sign_item_bg_type2_select : R.drawable.mine_ic_sign_item_bg_type2_unselect);
                // Type 1 shows "已签到" and any other type "未签到", but type 2 then overrides this with
                // "待签到" and flag2. Type 1 gets flag1, and every type other than 1 and 2 gets
                // flag3.
                tv_sign_state.setText(item.getType() == 1 ? "已签到" : "未签到");
                if (item.getType() == 2) {
                    tv_sign_state.setText("待签到");
                    helper.setImageResource(R.id.iv_sign_lable_flag, R.mipmap.mine_ic_sign_lable_flag2);
                } else {
                    helper.setImageResource(R.id.iv_sign_lable_flag,
                            item.getType() == 1 ?
                                    R.mipmap.mine_ic_sign_lable_flag1 : R.mipmap.mine_ic_sign_lable_flag3);
                }
            }
        };
        mVH.rv_sign.setAdapter(mAdapter);
    }

    @Override
    public int getWidth() {
        // The dialog takes the base class's default width.
        return super.getWidthDefault();
    }

    @Override
    protected int initLayoutId() {
        return R.layout.mine_dialog_sign;
    }

    /**
     * Returns this so the call can be chained, for example with show().
     */
    public SignDialog setData(RSSignInList data) {
        mVH.tv_sign_title.setText(
                data.getTodaySignIn() == 1 ? "今日已签到" : "今日未签到"
        );
        this.mRSSignInList = data;
        mSignInListVOS.clear();
        // addAll throws if getSignInList() is null, so the data must carry a list, even an empty
        // one.
        mSignInListVOS.addAll(data.getSignInList());
        // The adapter holds mSignInListVOS itself, so one full notify after clear and addAll
        // rebinds every cell, including the size rule for position 6.
        mAdapter.notifyDataSetChanged();
        return this;
    }

    /**
     *  签到
     */
    private void sign() {
        // A GET to the sign-in endpoint with a loading dialog. If the result is not a success, it
        // returns quietly and leaves the dialog open.
        IRequest.get(mActivity, ApiConstants.签到.getUrl())
                .loading(true)
                .loadingImpl(new BusinessDialogImpl())
                .execute(new AbstractResponse<RSBase>() {

                    @Override
                    public void onSuccess(RSBase result) {
                        if (!result.isSuccess()) {
                            return;
                        }
                        ToastUtils.shortToast(mActivity, "签到成功");
                        dismiss();
                    }
                });
    }
    /**
     * Builds a vertical reward-video request with playNow set, then hands it to QbManager together
     * with a listener that drives the sign-in.
     */
    private void showAd() {
        QbRewardVideoConfig rewardVideoConfig = new QbRewardVideoConfig.Builder()
                .codeId("YOUR_REWARD_VIDEO_CODE_ID")
                .channelVersion("1.0.6")
                .userId("userId或者设备唯一标识")
                .callExtraData("服务器回调额外信息")
                .playNow(true)
                .orientation(QbManager.Orientation.VIDEO_VERTICAL)
                .build();
        // Both onFail and onClose call sign(), so the request is sent whether the video fails to
        // load or is closed after playing. onRewardVerify and onExposure do nothing.
        QbManager.loadRewardVideo(rewardVideoConfig, mActivity, new QbManager.RewardVideoLoadListener() {
            @Override
            public void onRewardVerify() {
            }

            @Override
            public void onFail(String message) {
                sign();
            }

            @Override
            public void onExposure(String adnName) {
            }

            @Override
            public void onRewardVideoCached(RewardPosition position) {
                // Plays the video as soon as it is cached, using the position the loader reports.
                QbManager.playRewardVideo(mActivity, position);
            }

            @Override
            public void onClose() {
                sign();
            }
        });
    }

}
