/*
 * Shows a list of image URLs in a full-screen dialog. A black FrameLayout holds a horizontal
 * RecyclerView, which PagerSnapHelper turns into one-image pages, with a counter TextView at the
 * bottom centre. The Builder copies the URLs and the start index; build() creates the views, shows
 * the dialog and returns it. Each page's ImageView loads through ImageLoader, so pages stay blank
 * unless BasicOptions has an IImageLoaderProxy. The counter follows the page whenever scrolling
 * stops.
 */
package com.sytelio.basic.manager;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.sytelio.basic.imgloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen preview of images, one per page, swiped sideways, with a "n/total" counter; a tap
 * closes it. new PreviewManager.Builder(context).addAll(urls).index(i).build() shows it.
 */
public class PreviewManager {

    /**
     * Not instantiable; previews are made only through Builder.
     */
    private PreviewManager() {
    }

    public static class Builder {
        private final Context mContext;
        private final List<String> mUrls = new ArrayList<>();
        private int mIndex;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder addAll(List<String> urls) {
            if (urls != null) {
                // The URLs are copied, so later changes to the caller's list do not reach the
                // preview; repeated calls append.
                mUrls.addAll(urls);
            }
            return this;
        }

        /**
         * The image shown first.
         */
        public Builder index(int index) {
            mIndex = index;
            return this;
        }

        /**
         * Shows the preview (nothing when there is no image).
         */
        public Dialog build() {
            // With no URLs no dialog is created and null is returned, so callers must check the
            // result.
            if (mUrls.isEmpty()) {
                return null;
            }
            final Dialog dialog = new Dialog(mContext, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            FrameLayout root = new FrameLayout(mContext);
            root.setBackgroundColor(Color.BLACK);
            RecyclerView pager = new RecyclerView(mContext);
            final LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            pager.setLayoutManager(manager);
            new PagerSnapHelper().attachToRecyclerView(pager);
            pager.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                @NonNull
                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                    ImageView image = new ImageView(parent.getContext());
                    image.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    // A tap on any image closes the whole preview.
                    image.setOnClickListener(v -> dialog.dismiss());
                    // ViewHolder is abstract, hence the empty anonymous subclass.
                    return new RecyclerView.ViewHolder(image) {
                    };
                }

                @Override
                public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                    ImageLoader.getInstance().displayImage(mUrls.get(position), holder.itemView);
                }

                @Override
                public int getItemCount() {
                    return mUrls.size();
                }
            });
            // The start index is clamped to the list: with 5 URLs, 9 gives 4 and -2 gives 0, so
            // the first page and the counter stay in range.
            final int start = Math.max(0, Math.min(mIndex, mUrls.size() - 1));
            pager.scrollToPosition(start);
            root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            final TextView counter = new TextView(mContext);
            counter.setTextColor(Color.WHITE);
            counter.setTextSize(16);
            // A bottom padding of 32dp lifts the counter off the edge: 96 pixels at density 3.
            counter.setPadding(0, 0, 0, (int) (32 * mContext.getResources().getDisplayMetrics().density));
            counter.setText((start + 1) + "/" + mUrls.size());
            root.addView(counter, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
            pager.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    // The counter changes only once scrolling settles on a fully visible page;
                    // mid-swipe, or when no page is fully shown, it keeps its old value.
                    int position = manager.findFirstCompletelyVisibleItemPosition();
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && position != RecyclerView.NO_POSITION) {
                        counter.setText((position + 1) + "/" + mUrls.size());
                    }
                }
            });
            dialog.setContentView(root);
            dialog.show();
            return dialog;
        }
    }
}
