/*
 * Callback for one AlbumModel result; onCancel defaults to doing nothing.
 */
package com.bratetra.duomi.base.manager;

import com.bratetra.duomi.base.model.AlbumModel;

public abstract class CameraCallback {

    public abstract void onResult(AlbumModel model);

    public void onCancel() {

    }
}
