/*
 * Shows the products of one order, lets the user mark each as good or poor and type a comment,
 * then posts all the reviews in one request. The order id comes from the intent extras and is used
 * both to fetch the product rows and to tag the submitted DTO. onReload fills mData from the
 * server, and the adapter writes each row's rating and text back into its OrderProductVO.
 * submitComment later reads those same objects from mData to build the request, so mData is the
 * only store of what the user entered.
 */
package com.bratetra.duomi.mall.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bratetra.duomi.R;
import com.bratetra.duomi.base.bean.result.RSBase;
import com.bratetra.duomi.base.bean.result.RSList;
import com.bratetra.duomi.base.constant.ApiConstants;
import com.bratetra.duomi.base.delegate.BaseActivityKeyboardDelegateImpl;
import com.bratetra.duomi.base.dialog.BusinessDialogImpl;
import com.bratetra.duomi.mall.bean.param.OrderCommentDTO;
import com.bratetra.duomi.mall.bean.vo.AppraiseVO;
import com.bratetra.duomi.mall.bean.vo.OrderProductVO;
import com.bratetra.duomi.mall.ui.vh.PublishCommentListVH;
import com.sytelio.basic.adapter.CommonAdapter;
import com.sytelio.basic.base.BaseListActivity;
import com.sytelio.basic.call.Callback;
import com.sytelio.basic.delegate.BaseActivityDelegate;
import com.sytelio.basic.dialog.TipsDialog;
import com.sytelio.basic.imgloader.ImageLoader;
import com.sytelio.basic.util.Utils;
import com.sytelio.basic.widget.ITextView;
import com.sytelio.network.AbstractResponse;
import com.sytelio.network.model.ResponseModel;
import com.sytelio.network.request.IRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布评论列表
 */
public class PublishCommentListActivity extends BaseListActivity<PublishCommentListVH, OrderProductVO> {

    /**
     * Order id read from the extras under RESULT_ORDER_ID; it is null when the caller did not
     * supply it, and it is then sent as-is in both requests.
     */
    private String query_order_id;
    public static final String RESULT_ORDER_ID = "order_id";

    @Override
    protected BaseActivityDelegate initDelegate() {
        // Returns the keyboard delegate variant, unlike the plain delegate used by the address
        // list screen.
        return new BaseActivityKeyboardDelegateImpl();
    }

    @Override
    protected void initIntentExtras(Bundle bundle) {
        super.initIntentExtras(bundle);

        query_order_id = bundle.getString(RESULT_ORDER_ID);
    }

    @Override
    protected void initDatas() {
        setTitle("发布评论");

        // The first load runs with mData still empty, so onReload passes loading code 1.
        onReload();
    }

    @Override
    protected void initEvents() {
        // submitComment runs only from the dialog's ok callback, so every submission needs an
        // explicit confirmation.
        mVH.btn_post.setOnClickListener(v -> {
            new TipsDialog.Builder(this)
                    .content("确定提交评论？")
                    .callback(new Callback() {
                        @Override
                        public void ok(Object data) {
                            submitComment();
                        }
                    })
                    .build();
        });
    }

    @Override
    protected void initAdapter() {
        super.initAdapter();

        ((SimpleItemAnimator) mVH.swipe_target.getItemAnimator()).setSupportsChangeAnimations(false);
        // Change animations are turned off because tapping a rating calls notifyItemChanged;
        // otherwise the default animator would cross-fade the rebound row.
        mVH.swipe_target.setLayoutManager(new LinearLayoutManager(mContext));

        mAdapter = new CommonAdapter<OrderProductVO>(R.layout.mall_activity_publish_comment_list_item, mData) {
            @Override
            protected void convert(BaseViewHolder holder, OrderProductVO data) {
                ImageLoader.getInstance().displayImage(data.getCoverUrl()
                        , holder.getView(R.id.iv_goods_img));

                holder.setText(R.id.tv_goods_name, data.getProductName())
                        .setText(R.id.tv_spec, data.getSkuName());

                EditText ed_comment = holder.getView(R.id.ed_comment);
                ITextView tv_good = holder.getView(R.id.tv_good);
                // Exactly one of the two toggles is highlighted, and both follow the model's
                // isGood flag rather than the view's own state.
                tv_good.selectedState(data.isGood());
                ITextView tv_difference = holder.getView(R.id.tv_difference);
                tv_difference.selectedState(!data.isGood());

                tv_good.setOnClickListener(v -> {
                    data.setGood(true);

                    // Rebinding the row redraws both toggles from the updated model; the position
                    // is read at click time, so it stays correct if rows have moved since binding.
                    mAdapter.notifyItemChanged(holder.getLayoutPosition());
                });
                tv_difference.setOnClickListener(v -> {
                    data.setGood(false);

                    mAdapter.notifyItemChanged(holder.getLayoutPosition());
                });

                // A fresh watcher is created on every bind so that it captures the item currently
                // bound to this recycled view.
                TextWatcher textWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Typed text is stored on the model, so it survives view recycling and is
                        // what submitComment later validates and sends.
                        data.setCommentContent(s.toString());
                    }
                };

                // 复用的 EditText 先移除上一次绑定的监听
                if (ed_comment.getTag() != null && ed_comment.getTag() instanceof TextWatcher)
                    ed_comment.removeTextChangedListener((TextWatcher) ed_comment.getTag());

                // 显示本条目已输入的评论
                ed_comment.setText(data.getCommentContent());
                ed_comment.addTextChangedListener(textWatcher);

                // The tag keeps this watcher so the next bind can remove it; without that removal,
                // setText on a recycled view would write this row's text into the previously bound
                // item.
                ed_comment.setTag(textWatcher);
            }
        };

        mVH.swipe_target.setAdapter(mAdapter);
    }

    private void loadOrderProductList(int loading) {
        // Fetches the order's products with a GET carrying orderId.
        IRequest.get(this, ApiConstants.订单商品列表.getUrl())
                .loading(isLoading(loading))
                .params("orderId", query_order_id)
                .execute(new AbstractResponse<RSList<OrderProductVO>>() {
                    @Override
                    public void onSuccess(RSList<OrderProductVO> list) {
                        if (list.isSuccess()) {
                            // A non-empty result replaces mData entirely; an empty one leaves
                            // mData untouched and only switches to the empty state.
                            if (!Utils.isEmpty(list.getData())) {
                                mData.clear();
                                mData.addAll(list.getData());
                                mAdapter.notifyDataSetChanged();
                            } else {
                                mStateLayoutManager.showEmpty();
                            }
                        } else {
                            IShowToast(list.getMsg());
                            mStateLayoutManager.showEmpty();
                        }
                    }

                    @Override
                    public void onResponseState(ResponseModel responseModel) {
                        super.onResponseState(responseModel);
                        // Only the initial load (code 1) drives the state layout from the
                        // response.
                        if (loading == 1)
                            setStateLayout(responseModel);
                    }
                });
    }

    /**
     * Products are checked in list order, and the first one with empty text aborts the whole
     * submission with a toast; with three products and the second left blank, no request is sent.
     */
    final void submitComment() {
        OrderCommentDTO dto = new OrderCommentDTO();
        dto.setOrderId(query_order_id);
        List<AppraiseVO> appraiseVOS = new ArrayList<>();
        for (OrderProductVO product : mData) {
            if (Utils.isEmpty(product.getCommentContent())) {
                IShowToast("评论不允许为空");
                return;
            }

            // A good rating maps to 1 and a poor one to 0, so a product marked poor with text "ok"
            // becomes (skuId, 0, "ok").
            appraiseVOS.add(new AppraiseVO(
                    product.getSkuId()
                    , product.isGood() ? 1 : 0
                    , product.getCommentContent()));
        }
        dto.setAppraise(appraiseVOS);

        IRequest.post(this, ApiConstants.订单评论.getUrl(), dto)
                .loading(true)
                .loadingImpl(new BusinessDialogImpl())
                .execute(new AbstractResponse<RSBase>() {
                    @Override
                    public void onSuccess(RSBase rsBase) {
                        if (rsBase.isSuccess()) {
                            IShowToast("提交成功");
                            // Finishes with RESULT_OK only after the server accepts; on failure
                            // the screen stays open and keeps the entered text.
                            setResult(Activity.RESULT_OK);
                            finish();
                        } else {
                            IShowToast(rsBase.getMsg());
                        }
                    }
                });
    }

    @Override
    public void onReload() {
        super.onReload();

        setPullAction();

        // Uses loading code 1 when nothing is loaded yet and 3 otherwise.
        loadOrderProductList(mData.size() == 0 ? 1 : 3);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.mall_activity_publish_comment_list;
    }
}
