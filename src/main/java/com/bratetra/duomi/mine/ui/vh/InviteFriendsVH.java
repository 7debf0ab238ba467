/*
 * Looks up the invite-friends screen's views from the given root, then replaces the header's
 * layout params so the header sits just below the status bar. The constructor calls
 * getStatusBarHeight, which reads mContext, so that context must already be set when the base
 * constructor returns.
 */
package com.bratetra.duomi.mine.ui.vh;

import android.content.res.Resources;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bratetra.duomi.R;
import com.sytelio.basic.base.BasicViewHolder;
import com.sytelio.basic.util.DisplayUtils;
import com.sytelio.basic.widget.ITextView;

/**
 * 描述：${邀请好友}
 */
public class InviteFriendsVH extends BasicViewHolder {
    public ImageView iv_qr_code_copy;
    public RelativeLayout rl_copy;
    public LinearLayout ll_back;
    public ITextView tv_title;
    public ITextView tv_right;
    public RelativeLayout rl_header_root;
    public ImageView iv_qr_code;
    public ITextView tv_share;
    public ITextView tv_save;
    public InviteFriendsVH(ViewGroup rootView) {
        super(rootView);
        iv_qr_code_copy=rootView.findViewById(R.id.iv_qr_code_copy);
        rl_copy=rootView.findViewById(R.id.rl_copy);
        ll_back=rootView.findViewById(R.id.ll_back);
        tv_title=rootView.findViewById(R.id.tv_title);
        tv_right=rootView.findViewById(R.id.tv_right);
        rl_header_root=rootView.findViewById(R.id.rl_header_root);
        iv_qr_code=rootView.findViewById(R.id.iv_qr_code);
        tv_share=rootView.findViewById(R.id.tv_share);
        tv_save=rootView.findViewById(R.id.tv_save);

        // These params discard any the XML set: full width, 44 dp high, and a top margin equal to
        // the status bar height. With a 63 px status bar, the header starts 63 px down. The
        // header's parent must be a RelativeLayout for these params to apply.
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
        // Looks up the platform's status_bar_height dimen. If the lookup returns 0, the next call
        // throws Resources.NotFoundException.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }
    @Override
    protected int initLayoutId() {
        return R.layout.mine_activity_invite_friend;
    }
}
