/*
 * Renders the product's HTML description into a single text view. The detail is restored from the
 * fragment arguments, and initDatas feeds its description content to HtmlText. Glide loads each
 * embedded image as a bitmap and reports back through the HtmlImageLoader callback. Taps on images
 * open a preview of all image URLs, and taps on links start a VIEW intent.
 */
package com.bratetra.duomi.mall.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bratetra.duomi.R;
import com.bratetra.duomi.base.constant.SPConstants;
import com.bratetra.duomi.base.delegate.BaseFragmentDelegateImpl;
import com.bratetra.duomi.mall.bean.result.RSGoodsDetail;
import com.bratetra.duomi.mall.ui.vh.GoodsDetailTabVH;
import com.sytelio.basic.base.BaseFragment;
import com.sytelio.basic.delegate.BaseFragmentDelegate;
import com.sytelio.basic.html.HtmlImageLoader;
import com.sytelio.basic.html.HtmlText;
import com.sytelio.basic.html.OnTagClickListener;
import com.sytelio.basic.manager.PreviewManager;
import com.sytelio.basic.util.SPUtils;

import java.util.List;

public class GoodsDetailTabFragment extends BaseFragment<GoodsDetailTabVH> {

    /**
     * 结果的key
     */
    public final static String RESULT_DETAIL = "detail";

    /**
     * Restored in initIntentExtras; initDatas reads its description content, so it must be set
     * first.
     */
    private RSGoodsDetail query_goods_detail;

    public static GoodsDetailTabFragment newInstance(RSGoodsDetail detail) {
        GoodsDetailTabFragment mGoodsDetailTabFragment = new GoodsDetailTabFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(RESULT_DETAIL, detail);
        mGoodsDetailTabFragment.setArguments(bundle);
        return mGoodsDetailTabFragment;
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

        // Chain order: the source text, then the theme colour, the image loader and the tag click
        // handler, and finally into() binds everything to mVH.tv_html.
        HtmlText.from(query_goods_detail.getDescContent())      //要解析的文本
                .setThemeColor(Color.parseColor("#FD3959"))     //主题颜色
                .setImageLoader(new HtmlImageLoader() {
                    @Override
                    public void loadImage(final String url, final Callback callback) {
                        // Glide decodes the URL to a Bitmap. Its success and failure callbacks are
                        // relayed to the HtmlText callback, which then fills in or fails that
                        // image.
                        Glide.with(getActivity())
                                .asBitmap()
                                .load(url)
                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                        callback.onLoadComplete(resource);  //回调加载完成
                                    }

                                    @Override
                                    public void onLoadFailed(Drawable errorDrawable) {
                                        callback.onLoadFailed();    //回调加载失败
                                    }
                                });
                    }

                    @Override
                    public int getMaxWidth() {              //以屏幕宽度作为图片显示的最大宽度
                        // The maximum image width is the screen width cached in SPUtils under the
                        // SCREEN_WIDTH key.
                        return SPUtils.getInt(SPConstants.CacheName.SCREEN_WIDTH.name);
                    }

                    @Override
                    public boolean fitWidth() {        //指定图片是否需要两端对齐
                        // Images are not stretched to fit both edges. No default or error drawable
                        // is supplied (both return null).
                        return false;
                    }

                    @Override
                    public Drawable getDefaultDrawable() {              //获取默认图片的 Drawable
                        return null;
                    }

                    @Override
                    public Drawable getErrorDrawable() {                //获取加载失败时显示的 Drawable
                        return null;
                    }
                })
                .setOnTagClickListener(new OnTagClickListener() {
                    @Override
                    public void onImageClick(Context context, List<String> urlList, int position) {
                        // Opens the preview with every image URL in the description, starting at
                        // the tapped one.
                        new PreviewManager.Builder(getActivity())
                                .addAll(urlList)
                                .index(position)
                                .build();
                    }

                    @Override
                    public void onLinkClick(Context context, String url) {
                        // Any exception while parsing the URL or starting the activity is caught
                        // and ignored, so a link no app can open does nothing.
                        try {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            Uri content_url = Uri.parse(url);
                            intent.setData(content_url);
                            getActivity().startActivity(intent);
                        } catch (Exception e) {

                        }

                    }
                }) //设置标签点击事件的回调
                .into(mVH.tv_html);
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected int initLayoutId() {
        return R.layout.mall_fragment_goods_detail_tab;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
