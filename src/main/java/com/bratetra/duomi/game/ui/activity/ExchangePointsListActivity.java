/*
 * Lists RSScoreExchange offers for trading points and trades one per tap. initDatas calls
 * onReload, which loads rows from the 积分兑换未解锁米币列表 endpoint into mData for the adapter set up in
 * initAdapter. A tap on a row's exchange button loads a reward video through QbManager. When that
 * video closes or fails, exchange posts the row's score to the 积分兑换未解锁米币 endpoint, and only a
 * toast reports the reply. The list stays as loaded after a trade.
 */
package com.bratetra.duomi.game.ui.activity;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bratetra.duomi.R;
import com.bratetra.duomi.base.bean.result.RSBase;
import com.bratetra.duomi.base.bean.result.RSList;
import com.bratetra.duomi.base.constant.ApiConstants;
import com.bratetra.duomi.base.delegate.BaseActivityDelegateImpl;
import com.bratetra.duomi.base.dialog.BusinessDialogImpl;
import com.bratetra.duomi.game.bean.result.RSScoreExchange;
import com.bratetra.duomi.game.ui.vh.ExchangePointsVH;
import com.qubian.mob.QbManager;
import com.qubian.mob.RewardPosition;
import com.qubian.mob.config.QbRewardVideoConfig;
import com.sytelio.basic.adapter.CommonAdapter;
import com.sytelio.basic.base.BaseListActivity;
import com.sytelio.basic.delegate.BaseActivityDelegate;
import com.sytelio.basic.util.RecyclerDividerUtils;
import com.sytelio.basic.util.Utils;
import com.sytelio.network.AbstractResponse;
import com.sytelio.network.model.ResponseModel;
import com.sytelio.network.request.IRequest;

public class ExchangePointsListActivity extends BaseListActivity<ExchangePointsVH, RSScoreExchange> {

    @Override
    protected BaseActivityDelegate initDelegate() {
        return new BaseActivityDelegateImpl();
    }

    @Override
    protected void initDatas() {
        setTitle("积分兑换未解锁米币");
        // This first load always finds mData empty, so onReload uses mode 1.
        onReload();
    }

    @Override
    protected void initAdapter() {
        super.initAdapter();
        mVH.swipe_target.setLayoutManager(new LinearLayoutManager(mContext));
        mVH.swipe_target.addItemDecoration(RecyclerDividerUtils.getDivider(mContext, R.drawable.base_item_divider_1dp));
        // Uses the same row layout as ExchangeMiCoinListActivity, with the gold coin description
        // in tv_gold_coins_title and the score description in tv_points_title.
        mAdapter = new CommonAdapter<RSScoreExchange>(R.layout.game_activity_exchange_points_list_item, mData) {
            @Override
            protected void convert(BaseViewHolder helper, RSScoreExchange item) {
                helper.setText(R.id.tv_gold_coins_title, item.getGoldCoinDesc())
                        .setText(R.id.tv_points_title, item.getScoreDesc());
                // The listener is rebound each time a row is bound, so after recycling a tap sends
                // the score of the item now shown.
                helper.getView(R.id.tv_exchange).setOnClickListener((view) -> {
                    showAd(item.getScore());

                });
            }
        };
        mVH.swipe_target.setAdapter(mAdapter);

    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected int initLayoutId() {
        return R.layout.game_activity_exchange_points_list;
    }

    /**
     * Mode 1 comes from an empty list and mode 3 from a non-empty one. isLoading maps the mode to
     * the request's loading flag, and onResponseState passes the state to setStateLayout only for
     * mode 1.
     */
    private void loadExchangePointsList(int loading) {
        IRequest.get(this, ApiConstants.积分兑换未解锁米币列表.getUrl())
                .loading(isLoading(loading))
                .execute(new AbstractResponse<RSList<RSScoreExchange>>() {
                    @Override
                    public void onSuccess(RSList<RSScoreExchange> response) {
                        if (response.isSuccess()) {
                            // A successful, non-empty reply replaces all rows and notifies the
                            // adapter. An empty or unsuccessful reply shows the empty view but
                            // keeps the old mData.
                            if (!Utils.isEmpty(response.getData())) {
                                mData.clear();
                                mData.addAll(response.getData());
                                mAdapter.notifyDataSetChanged();
                            } else {
                                mStateLayoutManager.showEmpty();
                            }
                        } else {
                            IShowToast(response.getMsg());
                            mStateLayoutManager.showEmpty();
                        }
                    }

                    @Override
                    public void onResponseState(ResponseModel responseModel) {
                        super.onResponseState(responseModel);
                        // A reload over existing rows (mode 3) leaves the content visible whatever
                        // the network state is.
                        if (1 == loading) {
                            setStateLayout(responseModel);
                        }
                    }
                });
    }

    /**
     * score is the row's getScore string, posted as the score form parameter while a
     * BusinessDialogImpl loading dialog is shown.
     */
    private void exchange(String score) {
        IRequest.post(this, ApiConstants.积分兑换未解锁米币.getUrl())
                .params("score", score)
                .loading(true)
                .loadingImpl(new BusinessDialogImpl())
                .execute(new AbstractResponse<RSBase>() {

                    @Override
                    public void onSuccess(RSBase response) {
                        // The success branch only toasts; the rows and the shown totals are not
                        // refreshed here.
                        if (response.isSuccess()) {
                            IShowToast("兑换成功");

                        } else {
                            IShowToast(response.getMsg());
                        }
                    }
                });
    }


    @Override
    public void onReload() {
        super.onReload();
        // Example: the first call sees zero rows and passes 1; a retry after rows have loaded
        // passes 3.
        loadExchangePointsList(Utils.isEmpty(mData) ? 1 : 3);
    }

    /**
     * Both playNow(true) in the config and the playRewardVideo call on caching start playback. The
     * exchange runs only from onClose or onFail.
     */
    private void showAd(String score) {
        QbManager.loadRewardVideo(
                new QbRewardVideoConfig.Builder()
                        .codeId("YOUR_REWARD_VIDEO_CODE_ID")
                        .channelVersion("1.0.6")
                        .userId("userId或者设备唯一标识")
                        .callExtraData("服务器回调额外信息")
                        .playNow(true)
                        .orientation(QbManager.Orientation.VIDEO_VERTICAL)
                        .build(),
                this, new QbManager.RewardVideoLoadListener() {
                    @Override
                    public void onRewardVideoCached(RewardPosition rewardPosition) {
                        QbManager.playRewardVideo(ExchangePointsListActivity.this, rewardPosition);
                    }

                    @Override
                    public void onRewardVerify() {
                    }

                    @Override
                    public void onExposure(String extData) {
                    }

                    @Override
                    public void onClose() {
                        // Every close of the video sends one exchange request for the tapped row's
                        // score.
                        exchange(score);
                    }

                    //视频请求失败时同样兑换
                    @Override
                    public void onFail(String msg) {
                        exchange(score);
                    }
                });
    }

}
