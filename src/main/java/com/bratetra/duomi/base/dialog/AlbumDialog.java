/*
 * Bottom-anchored dialog with three taps: camera and album each close it and then call the
 * callback with their fixed code, while cancel only closes it.
 */
package com.bratetra.duomi.base.dialog;

import android.content.Context;
import android.view.Gravity;

import com.bratetra.duomi.base.R;
import com.bratetra.duomi.base.dialog.vh.AlbumVH;
import com.sytelio.basic.base.BaseDialog;

/**
 * Bottom menu to pick a video source: the callback gets 0 for the camera, 1 for the album.
 */
public class AlbumDialog extends BaseDialog<AlbumVH, Integer> {

    public AlbumDialog(Context context) {
        super(context);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.base_dialog_album;
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void initEvents() {
        mVH.tv_camera.setOnClickListener(v -> choose(0));
        mVH.tv_album.setOnClickListener(v -> choose(1));
        mVH.tv_cancel.setOnClickListener(v -> dismiss());
    }

    /**
     * Dismisses first, so the dialog closes even when no callback is set; with a null callback the
     * choice is dropped.
     */
    private void choose(int type) {
        dismiss();
        if (callback != null) {
            callback.ok(type);
        }
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected int getAnimations() {
        return R.style.BaseBottomDialog;
    }
}
