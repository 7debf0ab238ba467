/*
 * Confirms a login scanned from a QR code. The scanned code arrives as the "code" extra and is
 * kept in query_code. It is posted as the "param" field when the login button is tapped, and the
 * cancel button just closes the screen.
 */
package com.bratetra.duomi.mine.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.bratetra.duomi.R;
import com.bratetra.duomi.base.bean.result.RSBase;
import com.bratetra.duomi.base.constant.ApiConstants;
import com.bratetra.duomi.base.delegate.BaseActivityDelegateImpl;
import com.bratetra.duomi.base.dialog.BusinessDialogImpl;
import com.bratetra.duomi.mine.ui.vh.QRCodeResultVH;
import com.sytelio.basic.base.BaseActivity;
import com.sytelio.basic.delegate.BaseActivityDelegate;
import com.sytelio.network.AbstractResponse;
import com.sytelio.network.request.IRequest;

/**
 * 扫码授权登录
 */
public class QRCodeResultActivity extends BaseActivity<QRCodeResultVH> {
    /**
     * Extras key under which callers must pass the scanned code.
     */
    public static final String RESULT_CODE = "code";
    private String query_code;

    @Override
    protected BaseActivityDelegate initDelegate() {
        return new BaseActivityDelegateImpl();
    }

    @Override
    protected void initIntentExtras(Bundle extras) {
        super.initIntentExtras(extras);
        // Reads the code once at start; extras must not be null here, and a missing key leaves
        // query_code null.
        query_code = extras.getString(RESULT_CODE);

    }

    @Override
    protected void initDatas() {
        setTitle("扫码");


    }

    @Override
    protected void initEvents() {
        mVH.btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mVH.btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                checkLogin();
            }
        });
    }

    private void checkLogin() {
        // Shows the business loading dialog during the request. On a success response it toasts
        // and closes the screen; otherwise it toasts the server's message and stays open, so the
        // login button can be tapped again. Failures fall through to AbstractResponse's default
        // handling.
        IRequest.post(this, ApiConstants.扫码登录.getUrl())
                .params("param", query_code)
                .loading(true)
                .loadingImpl(new BusinessDialogImpl())
                .execute(new AbstractResponse<RSBase>() {
                    @Override
                    public void onSuccess(RSBase response) {
                        if (response.isSuccess()) {
                            IShowToast("登录成功");
                            QRCodeResultActivity.this.finish();
                        } else {
                            IShowToast(response.getMsg());
                        }
                    }

                });
    }

    @Override
    protected int initLayoutId() {
        return R.layout.mine_activity_qr_code_result;
    }
}
