/*
 * Renders an HTML string into a TextView, loading images asynchronously and sending taps on images
 * and links to an OnTagClickListener. The setters only store values: the listener is read at tap
 * time, the theme colour at draw time, and the loader's sizes when each image arrives. into()
 * parses with an ImageGetter that hands out AsyncDrawable placeholders, then wraps each image and
 * link in a ClickableSpan. Later each AsyncDrawable swaps in the loaded or error image, sized by
 * maxWidth, and sets the text again so lines grow to fit.
 */
package com.sytelio.basic.html;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows HTML in a TextView: HtmlText.from(html).setThemeColor(c).setImageLoader(l)
 * .setOnTagClickListener(t).into(textView). Images load through the HtmlImageLoader and are sized to
 * its maximum width; links take the theme colour.
 */
public class HtmlText {
    private final String mSource;
    private int mThemeColor;
    private HtmlImageLoader mImageLoader;
    private OnTagClickListener mOnTagClickListener;

    private HtmlText(String source) {
        mSource = source;
    }

    public static HtmlText from(String source) {
        return new HtmlText(source);
    }

    /**
     * Colour of the links (0 keeps the TextView's link colour).
     */
    public HtmlText setThemeColor(int color) {
        mThemeColor = color;
        return this;
    }

    public HtmlText setImageLoader(HtmlImageLoader imageLoader) {
        mImageLoader = imageLoader;
        return this;
    }

    public HtmlText setOnTagClickListener(OnTagClickListener listener) {
        mOnTagClickListener = listener;
        return this;
    }

    public void into(final TextView textView) {
        // A null source clears the TextView rather than keeping its old text.
        if (mSource == null) {
            textView.setText("");
            return;
        }
        // Html.fromHtml calls this once per img tag; without a loader the placeholder keeps empty
        // bounds and draws nothing.
        Html.ImageGetter getter = source -> {
            AsyncDrawable drawable = new AsyncDrawable();
            if (mImageLoader != null) {
                // No relayout here: this runs inside fromHtml, before the text is on the view.
                drawable.set(mImageLoader.getDefaultDrawable(), textView, false);
                mImageLoader.loadImage(source, new HtmlImageLoader.Callback() {
                    @Override
                    public void onLoadComplete(Bitmap bitmap) {
                        // The loader may report on any thread, so the swap is posted to the
                        // TextView's thread, where setting text is allowed.
                        textView.post(() -> drawable.set(new BitmapDrawable(textView.getResources(), bitmap), textView, true));
                    }

                    @Override
                    public void onLoadFailed() {
                        textView.post(() -> drawable.set(mImageLoader.getErrorDrawable(), textView, true));
                    }
                });
            }
            return drawable;
        };
        SpannableStringBuilder text = new SpannableStringBuilder(Html.fromHtml(mSource, getter, null));

        final List<String> images = new ArrayList<>();
        // Each image keeps its ImageSpan for drawing and gains a ClickableSpan over the same
        // range. All of them share one list of sources, in getSpans order, and each carries its
        // own index into that list.
        for (ImageSpan span : text.getSpans(0, text.length(), ImageSpan.class)) {
            final int index = images.size();
            images.add(span.getSource());
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (mOnTagClickListener != null) {
                        mOnTagClickListener.onImageClick(widget.getContext(), images, index);
                    }
                }
            }, text.getSpanStart(span), text.getSpanEnd(span), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        for (final URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            // The URLSpan is removed so that only the replacement handles taps; the captured span
            // still supplies the URL.
            text.removeSpan(span);
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (mOnTagClickListener != null) {
                        mOnTagClickListener.onLinkClick(widget.getContext(), span.getURL());
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    if (mThemeColor != 0) {
                        ds.setColor(mThemeColor);
                    }
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // ClickableSpans receive taps only with LinkMovementMethod.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(text);
    }

    /**
     * Max image width in pixels for the TextView.
     */
    private int maxWidth(TextView textView) {
        // Takes the narrower of the loader's maximum and the content width, each counting only
        // when positive. Loader 600 with content 1032 gives 600, and loader 0 gives 1032. Before
        // layout the width is 0, so the loader's value stands alone; 0 from both means no limit.
        int max = mImageLoader != null ? mImageLoader.getMaxWidth() : 0;
        int viewWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
        if (viewWidth > 0 && (max <= 0 || viewWidth < max)) {
            max = viewWidth;
        }
        return max;
    }

    /**
     * Placeholder the ImageSpan holds; swapped for the loaded image once it arrives.
     */
    private class AsyncDrawable extends Drawable {
        private Drawable mDrawable;

        void set(Drawable drawable, TextView textView, boolean relayout) {
            mDrawable = drawable;
            if (drawable == null) {
                setBounds(0, 0, 0, 0);
            } else {
                // Drawables with no intrinsic size report -1; clamping to 1 keeps the scaling from
                // dividing by zero.
                int w = Math.max(drawable.getIntrinsicWidth(), 1);
                int h = Math.max(drawable.getIntrinsicHeight(), 1);
                int max = maxWidth(textView);
                // Scales to max, keeping the aspect ratio, when the image is wider or fitWidth is
                // set: 1200x800 with max 600 gives 600x400. The long product keeps large sizes
                // from overflowing int.
                if (max > 0 && (w > max || (mImageLoader != null && mImageLoader.fitWidth()))) {
                    h = (int) ((long) h * max / w);
                    w = max;
                }
                drawable.setBounds(0, 0, w, h);
                setBounds(0, 0, w, h);
            }
            if (relayout) {
                // Setting the text again lays it out with the new size.
                textView.setText(textView.getText());
            }
        }

        @Override
        public void draw(Canvas canvas) {
            if (mDrawable != null) {
                mDrawable.draw(canvas);
            }
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
