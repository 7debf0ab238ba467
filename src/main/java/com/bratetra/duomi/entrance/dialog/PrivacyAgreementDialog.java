/*
 * Shows a centered consent dialog that cannot be cancelled, with three tappable agreement titles
 * in its text, each of which opens WebViewActivity with a title and url extra. initDatas builds
 * the styled text and initEvents wires the two buttons. Agreeing reports through the inherited
 * callback with an empty string and then dismisses; declining finishes the host activity instead.
 * The width comes from a cached screen width.
 */
package com.bratetra.duomi.entrance.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;

import com.bratetra.duomi.R;
import com.bratetra.duomi.base.constant.SPConstants;
import com.bratetra.duomi.entrance.dialog.vh.PrivacyAgreementVH;
import com.bratetra.duomi.entrance.ui.activity.WebViewActivity;
import com.sytelio.basic.base.BaseDialog;
import com.sytelio.basic.util.SPUtils;

public class PrivacyAgreementDialog extends BaseDialog<PrivacyAgreementVH, String> {

    public PrivacyAgreementDialog(Context context) {
        super(context);
    }

    @Override
    protected void initDatas() {
        // With cancel turned off, back presses and outside taps do not dismiss the dialog, so the
        // only ways out are the two buttons wired in initEvents.
        setCancelable(false);
        // A TextView needs LinkMovementMethod before ClickableSpan taps reach their onClick;
        // without it the titles show their color but do nothing.
        mVH.tv_content.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("请你务必审慎阅读，充分理解“隐私协议“、“用户协议“和“SDK使用规则“各条款，点击”同意“按钮代表你已同意前述协议及以下约定。\n" +
                "1.在仅浏览时，我们可能会申请系统设备权限收集设备信息、日志信息，用于信息推送和安全风控，并申请存储权限，用户下载及缓存文件。\n" +
                "2.我们可能会申请位置权限，用于向你推荐你附近的店铺，不会收集位置精确信息。\n" +
                "3.上述权限以及摄像头、麦克风、相册、存储空间、GPS、日历等敏感权限均不会默认或者强制开启收集信息。\n" +
                "4.为实现信息分享、第三方登录、参加相关活动、综合统计分析等目的所必须，我们可能会调用剪切板并使用于功能相关的最小必要信息。");
        // The span offsets count characters in the text above. Positions 13 to 18 are the first
        // title with its two quote marks, so the end is 19, exclusive. 20 to 26 covers the second
        // title and 27 to 36 covers the nine characters from the opening quote through "规则" and
        // its closing quote. Any edit to the text before or inside these titles shifts the
        // offsets.
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(mActivity, WebViewActivity.class);
                intent.putExtra("title", "隐私协议");
                intent.putExtra("url", "https://agreement.example/yszc.html");
                mActivity.startActivity(intent);
            }
        }, 13, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(mActivity, WebViewActivity.class);
                intent.putExtra("title", "用户协议");
                intent.putExtra("url", "https://agreement.example/yhxy.html");
                mActivity.startActivity(intent);
            }
        }, 20, 26, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(mActivity, WebViewActivity.class);
                intent.putExtra("title", "SDK使用规则");
                intent.putExtra("url", "https://agreement.example/sdk.html");
                mActivity.startActivity(intent);
            }
        }, 27, 36, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The color spans reuse the same three ranges as the click spans, so a changed range must
        // be changed in both places.
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FD3959")), 13, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FD3959")), 20, 26, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FD3959")), 27, 36, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mVH.tv_content.setText(builder);
    }

    @Override
    protected void initEvents() {
        // Cancel closes the whole host activity, not only the dialog, and it does not call the
        // callback.
        mVH.tv_cancel.setOnClickListener(v -> mActivity.finish());

        mVH.tv_ok.setOnClickListener(v -> {
            // The callback runs before dismiss. It always receives an empty string, because the
            // dialog carries no data of its own.
            callback.ok("");
            dismiss();
        });
    }

    @Override
    protected int getWidth() {
        // The division runs before the multiplication, giving about 80 percent rounded down to a
        // multiple of 8. For example, 1080 gives 108 * 8 = 864, and 1085 also gives 864.
        return SPUtils.getInt(SPConstants.CacheName.SCREEN_WIDTH.name) / 10 * 8;
    }

    @Override
    protected int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    protected int initLayoutId() {
        return R.layout.entrance_dialog_privacy_agreement;
    }
}
