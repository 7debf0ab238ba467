/*
 * Resolves the scanner view, back button and header of the QR scan screen, then gives the header
 * new layout params that push it below the status bar. The ZXingView is only looked up here, so
 * starting or stopping the camera is left to the caller.
 */
package com.bratetra.duomi.mine.ui.vh;

import android.content.res.Resources;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.bratetra.duomi.R;
import com.sytelio.basic.base.BasicViewHolder;
import com.sytelio.basic.util.DisplayUtils;

/**
 * 描述：${二维码扫描}
 */
public class ScanQRCodeVH extends BasicViewHolder {
    public ZXingView zxingview;
    public LinearLayout ll_back;
    public RelativeLayout rl_header_root;
    public ScanQRCodeVH(ViewGroup rootView) {
        super(rootView);
        zxingview=rootView.findViewById(R.id.zxingview);
        ll_back=rootView.findViewById(R.id.ll_back);
        rl_header_root=rootView.findViewById(R.id.rl_header_root);
        // Same header setup as InviteFriendsVH: full width, 44 dp high, a top margin equal to the
        // status bar height, and aligned to the parent's top. rl_header_root's parent must be a
        // RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(mContext,44));
        layoutParams.setMargins(0, getStatusBarHeight(), 0, 0);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        rl_header_root.setLayoutParams(layoutParams);
    }
    /**
     * 获取顶部状态栏的高度
     */
    public int getStatusBarHeight() {
        Resources resources = mContext.getResources();
        // If this lookup returns 0, getDimensionPixelSize throws Resources.NotFoundException.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.mine_activity_scan_qr_code;
    }
}
