/*
 * Callback for a list of AlbumModel results; onCancel is optional and its default does nothing.
 */
package com.bratetra.duomi.base.manager;

import com.bratetra.duomi.base.model.AlbumModel;

import java.util.List;

public abstract class CameraAlbumCallback {

    public abstract void onResult(List<AlbumModel> albums);

    public void onCancel() {

    }
}
