/*
 * Receives picked image paths; subclasses must implement onResult, while onCancel defaults to
 * doing nothing.
 */
package com.bratetra.duomi.base.manager;

import com.bratetra.duomi.base.model.AlbumModel;

import java.util.List;

public abstract class AlbumCallback {

    public abstract void onResult(List<AlbumModel> pathList);

    public void onCancel() {
    }
}
