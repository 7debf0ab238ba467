// Stands in for Album (com.yanzhenjie.album), whose served 2.1.3 is built on the pre-AndroidX support library:
// how the picker draws thumbnails.
package com.yanzhenjie.album;

import android.widget.ImageView;

public interface AlbumLoader {
    void load(ImageView imageView, AlbumFile albumFile);

    void load(ImageView imageView, String url);
}
