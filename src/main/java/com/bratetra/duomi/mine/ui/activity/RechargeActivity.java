/*
 * Lets the user recharge an account by entering an amount and choosing Alipay or WeChat Pay. The
 * submit button checks the amount and posts it with the chosen payment type to the recharge
 * endpoint; the order info that comes back goes to the Alipay or the WeChat SDK, depending on
 * mPayType. The two payment-row listeners and the request callback share mPayType. Alipay's
 * outcome is reported when its background task finishes, while WeChat success arrives later as a
 * WXPayEvent on RxBus.
 */
package com.bratetra.duomi.mine.ui.activity;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.bratetra.duomi.R;
import com.bratetra.duomi.base.bean.result.RSBase;
import com.bratetra.duomi.base.constant.ApiConstants;
import com.bratetra.duomi.base.delegate.BaseActivityDelegateImpl;
import com.bratetra.duomi.base.dialog.BusinessDialogImpl;
import com.bratetra.duomi.base.event.WXPayEvent;
import com.bratetra.duomi.base.model.PayResult;
import com.bratetra.duomi.mine.bean.result.RSCash;
import com.bratetra.duomi.mine.ui.vh.RechargeVH;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.sytelio.basic.base.BaseActivity;
import com.sytelio.basic.delegate.BaseActivityDelegate;
import com.sytelio.basic.manager.BusConsumer;
import com.sytelio.basic.manager.RxBus;
import com.sytelio.basic.util.JsonUtils;
import com.sytelio.basic.util.Utils;
import com.sytelio.network.AbstractResponse;
import com.sytelio.network.request.IRequest;
import com.sytelio.network.request.PostRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * 充值页面
 */
public class RechargeActivity extends BaseActivity<RechargeVH> {

    @Override
    protected BaseActivityDelegate initDelegate() {
        return new BaseActivityDelegateImpl();
    }

    @Override
    protected void initDatas() {
        setTitle("充值");
    }

    @Override
    protected void initEvents() {
        // Tapping a row sets mPayType and swaps the two checkbox icons so that only the tapped row
        // looks selected. The value is read again in loadPayInfo and in its response callback.
        mVH.ll_alipay.setOnClickListener((View v) -> {
            mPayType = 1;
            mVH.iv_alipay.setImageResource(R.mipmap.base_ic_checkbox_select);
            mVH.iv_wechat.setImageResource(R.mipmap.base_ic_checkbox_unchecked);
        });

        mVH.ll_wechat_pay.setOnClickListener((View v) -> {
            mPayType = 2;
            mVH.iv_wechat.setImageResource(R.mipmap.base_ic_checkbox_select);
            mVH.iv_alipay.setImageResource(R.mipmap.base_ic_checkbox_unchecked);
        });

        mVH.btn_submit.setOnClickListener(v -> {
            String amount = mVH.ed_input.getText().toString();
            // An amount that parses to 0, such as "0", is stopped here and never reaches the
            // server.
            if (Utils.strToDouble(amount) == 0) {
                IShowToast("请输入正确的金额");
                return;
            }
            loadPayInfo(amount);
        });

        //微信支付成功回调
        mDisposable.add(RxBus.getInstance().register(new BusConsumer<WXPayEvent>() {
            @Override
            public void accept(WXPayEvent wxPayEvent) throws Exception {
                IShowToast("支付成功");
            }
        }));
    }

    /***
     * 请求支付信息
     */
    private void loadPayInfo(String amount) {
        // The amount is sent as the raw typed string, and payType as 1 or 2. A BusinessDialogImpl
        // loading dialog is shown while the request runs.
        PostRequest postRequest = IRequest.post(this, ApiConstants.用户充值.getUrl())
                .params("amount", amount)
                .params("payType", mPayType).loading(true)
                .loadingImpl(new BusinessDialogImpl());
        postRequest.execute(new AbstractResponse<RSBase<RSCash>>() {

            @Override
            public void onSuccess(RSBase<RSCash> base) {
                if (base.isSuccess()) {
                    // mPayType is read when the response arrives, not when the request was sent.
                    // If the user taps the other row in between, the other SDK receives the order
                    // info.
                    if (mPayType == 1) {
                        alipay(base.getData().getOrderInfo());
                    } else {
                        weChatPay(base.getData().getOrderInfo());
                    }
                } else {
                    IShowToast(base.getMsg());
                }
            }
        });
    }

    /***
     * 微信支付
     *
     * @param orderInfo 订单信息
     */
    private void weChatPay(String orderInfo) {
        // The API object is created and registered with the same app ID before sendReq is called.
        IWXAPI api = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID");
        api.registerApp("WECHAT_APP_ID");
        // orderInfo must be a JSON object string. Its appid, partnerid, prepayid, noncestr,
        // timestamp and sign keys are copied into the PayReq, and packageValue is always the fixed
        // "Sign=WXPay".
        Map<String, String> map = JsonUtils.object(orderInfo, HashMap.class);
        PayReq request = new PayReq();
        request.appId = map.get("appid");
        request.partnerId = map.get("partnerid");
        request.prepayId = map.get("prepayid");
        request.nonceStr = map.get("noncestr");
        request.timeStamp = map.get("timestamp");
        request.packageValue = "Sign=WXPay";
        request.sign = map.get("sign");
        // sendReq only hands the request to WeChat. The payment result comes back through the
        // WXPayEvent subscription registered in initEvents.
        api.sendReq(request);
    }

    /***
     * 支付宝支付
     *
     * @param info 订单信息
     */
    private void alipay(final String info) {
        // payV2 blocks until the Alipay flow ends, so it runs in doInBackground. onPostExecute
        // then runs on the main thread and shows the toast.
        AsyncTask<PayResult, PayResult, PayResult> task = new AsyncTask<PayResult, PayResult, PayResult>() {

            @Override
            protected PayResult doInBackground(PayResult... payResults) {
                PayTask alipay = new PayTask(RechargeActivity.this);
                Map<String, String> result = alipay.payV2(info, true);
                PayResult payResult = new PayResult(result);
                return payResult;
            }

            @Override
            protected void onPostExecute(PayResult payResult) {
                super.onPostExecute(payResult);
                payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                // Only the status string "9000" counts as success. Any other status, including
                // null, shows the failure toast.
                if (TextUtils.equals(resultStatus, "9000")) {
                    IShowToast("支付成功");
                } else {
                    IShowToast("支付失败");
                }
            }
        };
        task.executeOnExecutor(Executors.newCachedThreadPool());
    }

    /**
     * 1 means Alipay and 2 means WeChat Pay. Because it starts at 1, Alipay is used if no row is
     * ever tapped.
     */
    private int mPayType = 1;

    @Override
    protected int initLayoutId() {
        return R.layout.mine_activity_recharge;
    }
}
