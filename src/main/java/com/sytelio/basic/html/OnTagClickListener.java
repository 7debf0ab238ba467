package com.sytelio.basic.html;

import android.content.Context;

import java.util.List;

/**
 * Taps on the images and links of an HtmlText.
 */
public interface OnTagClickListener {
    /**
     * @param urlList  every image of the text, in order
     * @param position the index of the tapped one
     */
    void onImageClick(Context context, List<String> urlList, int position);

    void onLinkClick(Context context, String url);
}
