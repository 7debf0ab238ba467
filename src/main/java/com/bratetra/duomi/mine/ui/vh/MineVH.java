/*
 * Binds the views of the mine page and offers two helpers for a caller to use after construction:
 * setUserInfo copies one user record into the header texts and avatar, and getMenuList builds the
 * menu entries for one group index. The constructor only resolves view references from itemView
 * and sets no data or listeners, so every displayed value comes from later calls. Each menu entry
 * pairs a target activity class with a label and an icon, and navigation is left to whatever
 * consumes the list.
 */
package com.bratetra.duomi.mine.ui.vh;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.flyco.tablayout.CommonTabLayout;
import com.bratetra.duomi.R;
import com.bratetra.duomi.entrance.beam.result.RSUserInfo;
import com.bratetra.duomi.game.ui.activity.ExchangeActivity;
import com.bratetra.duomi.game.ui.activity.MyPointsListActivity;
import com.bratetra.duomi.mall.ui.activity.AfterSalesListActivity;
import com.bratetra.duomi.mall.ui.activity.BrowseRecordsListActivity;
import com.bratetra.duomi.mall.ui.activity.MyCollectionListActivity;
import com.bratetra.duomi.mall.ui.activity.MyOrderPageActivity;
import com.bratetra.duomi.mall.ui.activity.ReceivingAddressListActivity;
import com.bratetra.duomi.mall.ui.activity.ShoppingCartListActivity;
import com.bratetra.duomi.mine.ui.MineMenuModel;
import com.bratetra.duomi.task.ui.activity.MyTaskListActivity;
import com.bratetra.duomi.task.ui.activity.PublishTaskActivity;
import com.bratetra.duomi.task.ui.activity.TaskPageActivity;
import com.bratetra.duomi.video.ui.activity.LikeVideoListActivity;
import com.bratetra.duomi.video.ui.activity.MyWorksListActivity;
import com.sytelio.basic.base.BasicViewHolder;
import com.sytelio.basic.imgloader.ImageLoader;
import com.sytelio.basic.util.DoubleUtils;
import com.sytelio.basic.util.Utils;
import com.sytelio.basic.widget.CircleImageView;
import com.sytelio.basic.widget.IRelativeLayout;
import com.sytelio.basic.widget.ITextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：${我的}
 */
public class MineVH extends BasicViewHolder {
    public ImageView iv_top_bg;
    public ImageView iv_invite_friend;
    public ImageView iv_qr_code;
    public ImageView iv_sign;
    public ImageView iv_about;
    public ImageView iv_contact;
    public CircleImageView iv_avatar;
    public ITextView tv_nick_name;
    public TextView tv_give_count;
    public LinearLayout ll_give_count;
    public TextView tv_fans_count;
    public LinearLayout ll_fans_count;
    public TextView tv_follow_count;
    public LinearLayout ll_follow_count;
    public TextView tv_balance;
    public ITextView tv_recharge;
    public TextView tv_locked_gold_coins;
    /**
     * Declared as an ImageView even though the name reads like a text field. It is only looked up
     * here and never written.
     */
    public ImageView tv_not_unlocked_gold_coins;
    public TextView tv_unlocked_gold_coins;
    public TextView tv_total_gold;
    /**
     * tab_layout and rv_menu are only resolved here; nothing in this class links a tab selection
     * to getMenuList or fills the list.
     */
    public CommonTabLayout tab_layout;
    public RecyclerView rv_menu;
    public IRelativeLayout rl_money_details;
    public LinearLayout ll_layout_balance;
    /**
     * Takes a plain View rather than the ViewGroup the other holders in this package take; every
     * lookup below runs against it.
     */
    public MineVH(View itemView) {
        super(itemView);
        iv_top_bg=itemView.findViewById(R.id.iv_top_bg);
        iv_invite_friend=itemView.findViewById(R.id.iv_invite_friend);
        iv_qr_code=itemView.findViewById(R.id.iv_qr_code);
        iv_sign=itemView.findViewById(R.id.iv_sign);
        iv_about=itemView.findViewById(R.id.iv_about);
        iv_contact=itemView.findViewById(R.id.iv_contact);
        iv_avatar=itemView.findViewById(R.id.iv_avatar);
        tv_nick_name=itemView.findViewById(R.id.tv_nick_name);
        tv_give_count=itemView.findViewById(R.id.tv_give_count);
        ll_give_count=itemView.findViewById(R.id.ll_give_count);
        tv_fans_count=itemView.findViewById(R.id.tv_fans_count);
        ll_fans_count=itemView.findViewById(R.id.ll_fans_count);
        tv_follow_count=itemView.findViewById(R.id.tv_follow_count);
        ll_follow_count=itemView.findViewById(R.id.ll_follow_count);
        tv_balance=itemView.findViewById(R.id.tv_balance);
        tv_recharge=itemView.findViewById(R.id.tv_recharge);
        tv_locked_gold_coins=itemView.findViewById(R.id.tv_locked_gold_coins);
        tv_not_unlocked_gold_coins=itemView.findViewById(R.id.tv_not_unlocked_gold_coins);
        tv_unlocked_gold_coins=itemView.findViewById(R.id.tv_unlocked_gold_coins);
        tv_total_gold=itemView.findViewById(R.id.tv_total_gold);
        tab_layout=itemView.findViewById(R.id.tab_layout);
        rv_menu=itemView.findViewById(R.id.rv_menu);
        rl_money_details=itemView.findViewById(R.id.rl_money_details);
        ll_layout_balance=itemView.findViewById(R.id.ll_layout_balance);

    }

    @Override
    protected int initLayoutId() {
        return R.layout.mine_fragment_mine;
    }
    /**
     * Copies one user record into the header. A null record changes nothing, so the views keep
     * whatever they showed before.
     */
    public void setUserInfo(RSUserInfo userInfo){
        if (userInfo!=null){
            tv_nick_name.setText(Utils.noNull(userInfo.getNickName()));
            ImageLoader.getInstance().displayImage(userInfo.getIconUrl(), iv_avatar);
            tv_balance.setText(Utils.noNull(userInfo.getCash()));
            tv_unlocked_gold_coins.setText(Utils.noNull(userInfo.getGoldCoin()));
            tv_locked_gold_coins.setText(Utils.noNull(userInfo.getLockGoldCoin()));
            // Total gold is formatted through DoubleUtils, while the balance and coin fields above
            // go through Utils.noNull.
            tv_total_gold.setText(DoubleUtils.getDoubleNumber1(userInfo.getTotalGoldCoin()));
            // The int that Utils.strToInt returns is shown in decimal by concatenating an empty
            // string, so the raw count string is never displayed directly.
            tv_give_count.setText(Utils.strToInt(userInfo.getLikeCount())+"");
            tv_fans_count.setText(Utils.strToInt(userInfo.getFansCount())+"");
            tv_follow_count.setText(Utils.strToInt(userInfo.getFollowCount())+"");
        }
    }
    /**
     * Builds a fresh list on each call, so callers may change it freely. Position 0 yields 2
     * entries, 1 yields 6, 2 yields 2 and 3 yields 3; any other value, negative included, yields
     * an empty list.
     */
    public List<MineMenuModel> getMenuList(int position){
        List<MineMenuModel> models=new ArrayList<>();
        if (position==0){
            // Group 0 points at the works list and the liked-video list.
            models.add(new MineMenuModel(MyWorksListActivity.class,"作品列表",R.mipmap.mine_ic_works));
            models.add(new MineMenuModel(LikeVideoListActivity.class,"喜欢",R.mipmap.mine_ic_like));
        }else if (position==1){
            // Group 1 covers the mall pages in this list order: orders, collection, cart,
            // after-sales, addresses and browse records.
            models.add(new MineMenuModel(MyOrderPageActivity.class,"我的订单",R.mipmap.mine_ic_order));
            models.add(new MineMenuModel(MyCollectionListActivity.class,"收藏",R.mipmap.mine_ic_collection));
            models.add(new MineMenuModel(ShoppingCartListActivity.class,"购物车",R.mipmap.mine_ic_shopping));
            models.add(new MineMenuModel(AfterSalesListActivity.class,"售后",R.mipmap.mine_ic_after_sale));
            models.add(new MineMenuModel(ReceivingAddressListActivity.class,"收货地址",R.mipmap.mine_ic_address));
            models.add(new MineMenuModel(BrowseRecordsListActivity.class,"浏览记录",R.mipmap.mine_ic_record));
        }else if(position==2){
            // Group 2 pairs the points list with points exchange.
            models.add(new MineMenuModel(MyPointsListActivity.class,"我的积分",R.mipmap.mine_ic_integral));
            models.add(new MineMenuModel(ExchangeActivity.class,"积分兑换",R.mipmap.mine_ic_exchange));
        }else if(position==3){
            // Group 3 covers publishing a task, self-started tasks and the task list.
            models.add(new MineMenuModel(PublishTaskActivity.class,"发布任务",R.mipmap.mine_ic_release));
            models.add(new MineMenuModel(MyTaskListActivity.class,"自发任务",R.mipmap.mine_ic_task));
            models.add(new MineMenuModel(TaskPageActivity.class,"任务列表",R.mipmap.mine_ic_list));
        }
       return models;
    }
}
