/*
 * Receives WeChat SDK callbacks. For responses of type 5, it posts an RxBus WXPayEvent on success
 * or shows a short toast otherwise. It then passes every response on to the parent activity.
 */
package com.bratetra.duomi.wxapi;

import com.bratetra.duomi.base.event.WXPayEvent;
import com.bratetra.duomi.base.manager.AppManager;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.umeng.socialize.weixin.view.WXCallbackActivity;
import com.sytelio.basic.manager.RxBus;
import com.sytelio.basic.util.ToastUtils;

public class WXEntryActivity extends WXCallbackActivity {

    @Override
    public void onResp(BaseResp resp) {
        // 5: 微信支付回调
        if (resp.getType() == 5) {
            switch (resp.errCode) {
                case 0:
                    RxBus.getInstance().send(new WXPayEvent());
                    break;
                case -1:
                    // Code -1 shows the SDK's error text as is; other failure codes get a failure
                    // suffix.
                    ToastUtils.shortToast(AppManager.getInstance().getContext(), resp.errStr);
                    break;
                default:
                    ToastUtils.shortToast(AppManager.getInstance().getContext(), resp.errStr + "-支付失败");
                    break;
            }
        }
        // Runs after the switch for every response type, so the parent's handling still applies to
        // payment responses.
        super.onResp(resp);
    }
}
