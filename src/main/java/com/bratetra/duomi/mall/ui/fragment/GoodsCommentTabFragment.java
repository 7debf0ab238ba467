/*
 * Shows a product's reviews as a paged list, with a row of three filter labels (all, good, bad)
 * above it. The product detail arrives in the fragment arguments; initIntentExtras reads it back,
 * and initAdapter uses it to build the label captions with their counts. Tapping a label sets
 * mType and calls onReload. loadGoodsComment then sends the product id, page number and type
 * filter, and passes the result to the inherited list helpers. The integer passed to
 * loadGoodsComment selects the load kind: 1 for a first load, 2 for load-more and 3 for reloading
 * over existing rows.
 */
package com.bratetra.duomi.mall.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bratetra.duomi.R;
import com.bratetra.duomi.base.bean.result.RSBaseList;
import com.bratetra.duomi.base.constant.ApiConstants;
import com.bratetra.duomi.base.delegate.BaseFragmentDelegateImpl;
import com.bratetra.duomi.base.util.StringUtils;
import com.bratetra.duomi.mall.bean.param.GoodsCommentDTO;
import com.bratetra.duomi.mall.bean.result.RSGoodsComment;
import com.bratetra.duomi.mall.bean.result.RSGoodsDetail;
import com.bratetra.duomi.mall.model.CommentLableModel;
import com.bratetra.duomi.mall.ui.vh.GoodsCommentTabVH;
import com.sytelio.basic.adapter.CommonAdapter;
import com.sytelio.basic.base.BaseListFragment;
import com.sytelio.basic.delegate.BaseFragmentDelegate;
import com.sytelio.basic.imgloader.ImageLoader;
import com.sytelio.basic.widget.CircleImageView;
import com.sytelio.basic.widget.ITextView;
import com.sytelio.network.AbstractResponse;
import com.sytelio.network.model.ResponseModel;
import com.sytelio.network.request.IRequest;

import java.util.ArrayList;
import java.util.List;

public class GoodsCommentTabFragment extends BaseListFragment<GoodsCommentTabVH, RSGoodsComment> {

    /**
     * 结果的key
     */
    public final static String RESULT_DETAIL = "detail";
    /**
     * Set from the arguments before initAdapter runs; that method reads the review counts from it
     * and loadGoodsComment reads the product id.
     */
    private RSGoodsDetail query_goods_detail;
    private long mCurrentTime;
    private CommonAdapter<CommentLableModel> mAdapterLable;
    private List<CommentLableModel> mLableModels = new ArrayList<>();
    /**
     * Review filter sent as the type parameter: null means every review, 1 good ones and 0 bad
     * ones, matching the convert check where type 0 renders as a bad review.
     */
    private Integer mType;

    /**
     * Stores the detail as a Serializable under RESULT_DETAIL so initIntentExtras can restore it
     * from the arguments.
     */
    public static GoodsCommentTabFragment newInstance(RSGoodsDetail detail) {
        GoodsCommentTabFragment mGoodsCommentTabFragment = new GoodsCommentTabFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(RESULT_DETAIL, detail);
        mGoodsCommentTabFragment.setArguments(bundle);
        return mGoodsCommentTabFragment;
    }

    @Override
    protected BaseFragmentDelegate initDelegate() {
        return new BaseFragmentDelegateImpl();
    }

    @Override
    protected void initIntentExtras(Bundle bundle) {
        super.initIntentExtras(bundle);
        query_goods_detail = (RSGoodsDetail) bundle.getSerializable(RESULT_DETAIL);
    }

    @Override
    protected void initDatas() {
        // Hands the swipe layout to the inherited field before the first load is started.
        swipe_to_load_layout = mVH.swipe_to_load_layout;
        onReload();
    }

    @Override
    protected void initEvents() {
        mVH.swipe_to_load_layout.setRefreshEnabled(false);
        mVH.swipe_target.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // mAdapterLable is created in initAdapter, so that method must have run before this
        // listener is attached.
        mAdapterLable.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Tapping the label that is already selected returns early, so no duplicate
                // request is sent.
                if (mLableModels.get(position).isSelect()) {
                    return;
                }
                for (int i = 0; i < mLableModels.size(); i++) {
                    mLableModels.get(i).setSelect(false);
                }
                mLableModels.get(position).setSelect(true);

                // Maps label position to filter: 0 clears it, 1 asks for good reviews (1), 2 for
                // bad ones (0).
                if (position == 0) {
                    mType = null;
                } else if (position == 1) {
                    mType = 1;
                } else if (position == 2) {
                    mType = 0;
                }
                onReload();
            }
        });

        // Load-more marks a push action and uses load code 2, appending the next page.
        mAdapter.setOnMoreLoadListener(new CommonAdapter.OnMoreLoadListener() {
            @Override
            public void onLoadMore() {
                setPushAction();
                loadGoodsComment(2);
            }
        });
        this.mVH.swipe_to_load_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                setPullAction();
                onReload();
            }
        });
    }

    @Override
    protected void initAdapter() {
        super.initAdapter();
        mVH.rv_comment_lable.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        List<String> lables = new ArrayList<>();
        lables.add("全部");
        lables.add("好评");
        lables.add("差评");
        // The "all" caption is the sum of the two counts; with 12 good and 3 bad it reads 全部(15),
        // and it starts selected.
        int sum_count = query_goods_detail.getGoodAppraiseCount() + query_goods_detail.getBadAppraiseCount();
        mLableModels.add(new CommentLableModel("全部(" + sum_count + ")", true));
        mLableModels.add(new CommentLableModel("好评(" + query_goods_detail.getGoodAppraiseCount() + ")"));
        mLableModels.add(new CommentLableModel("差评(" + query_goods_detail.getBadAppraiseCount() + ")"));
        mAdapterLable = new CommonAdapter<CommentLableModel>(R.layout.mall_fragment_goods_comment_tab_item_lable, mLableModels) {

            @Override
            protected void convert(BaseViewHolder holder, CommentLableModel item) {
                holder.setText(R.id.tv_lable, item.getLabel());
                ITextView textView = holder.getView(R.id.tv_lable);
                textView.setText(item.getLabel());
                textView.selectedState(item.isSelect());
            }
        };
        mVH.rv_comment_lable.setAdapter(mAdapterLable);

        mVH.swipe_target.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Bound to the inherited mData list, which setFill fills in loadGoodsComment.
        mAdapter = new CommonAdapter<RSGoodsComment>(R.layout.mall_fragment_goods_comment_tab_item_comment, mData) {

            @Override
            protected void convert(BaseViewHolder holder, RSGoodsComment item) {
                final CircleImageView imageView = holder.getView(R.id.iv_avatar);
                ImageLoader.getInstance().displayImage(item.getIconUrl(), imageView);
                holder.setText(R.id.tv_nick_name, item.getNickName()).setText(R.id.tv_content, item.getContent())
                        .setText(R.id.tv_sku, item.getSkuName());

                // Joins the formatted appraise time with a verdict; type 0 shows 已差评 and any other
                // value shows 已好评.
                holder.setText(R.id.tv_time, String.format("%s评价 I %s", StringUtils.getTimeComment(item.getAppraiseTime()), item.getType() == 0 ? "已差评" : "已好评"));
            }
        };
        mVH.swipe_target.setAdapter(mAdapter);
    }

    /**
     * 加载当前列表数据
     *
     * @param loading
     */
    private void loadGoodsComment(final int loading) {
        GoodsCommentDTO dto = new GoodsCommentDTO();
        dto.setPageNo(mPage);
        dto.setProductId(query_goods_detail.getProduct().getId());
        dto.setType(mType == null ? null : String.valueOf(mType));
        IRequest.get(getActivity(), ApiConstants.商品评论.getUrl(), dto).loading(isLoading(loading)).execute(new AbstractResponse<RSBaseList<RSGoodsComment>>() {

            @Override
            public void onSuccess(RSBaseList<RSGoodsComment> list) {
                setFill(list, loading);
                // Redraws the labels after each response so the selected highlight set in the
                // click listener shows.
                mAdapterLable.notifyDataSetChanged();
                // Transparent background when no reviews came back, and white once there is at
                // least one row.
                if (mData.size() == 0) {
                    mVH.swipe_target.setBackgroundColor(Color.parseColor("#00000000"));
                } else {
                    mVH.swipe_target.setBackgroundColor(Color.parseColor("#ffffff"));
                }
            }

            @Override
            public void onFailed(Exception e) {
                super.onFailed(e);
                setListLoadFail();
            }

            @Override
            public void onResponseState(ResponseModel ret) {
                super.onResponseState(ret);
                // Only a first load (code 1) hands the response state to setStateLayout; load-more
                // and reloads keep the current list on screen.
                if (1 == loading) {
                    setStateLayout(ret);
                }
            }
        });
    }

    @Override
    public void onReload() {
        super.onReload();
        setPullAction();
        // Chooses code 1 while the list is empty and code 3 otherwise, so a filter change after
        // rows are shown takes the reload path.
        loadGoodsComment(mData.size() == 0 ? 1 : 3);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.mall_fragment_goods_comment_tab;
    }
}
