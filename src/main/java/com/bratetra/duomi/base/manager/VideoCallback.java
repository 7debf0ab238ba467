/*
 * Callback for one selected AlbumFile; onCancel defaults to doing nothing.
 */
package com.bratetra.duomi.base.manager;

import com.yanzhenjie.album.AlbumFile;

public abstract class VideoCallback {

    public abstract void onResult(AlbumFile file);

    public void onCancel() {

    }
}
