/*
 * Holds the camera, album and cancel text views of a dialog window, looked up by id after the base
 * constructor runs and exposed as public fields; initLayoutId names the layout resource.
 */
package com.bratetra.duomi.base.dialog.vh;

import android.view.Window;
import android.widget.TextView;

import com.bratetra.duomi.base.R;
import com.sytelio.basic.base.BasicViewHolder;

public class AlbumVH extends BasicViewHolder {

    @Override
    protected int initLayoutId() {
        return R.layout.base_dialog_album;
    }

    public TextView tv_camera;
    public TextView tv_album;
    public TextView tv_cancel;

    public AlbumVH(Window window) {
        super(window);
        tv_camera = window.findViewById(R.id.tv_camera);
        tv_album = window.findViewById(R.id.tv_album);
        tv_cancel = window.findViewById(R.id.tv_cancel);
    }
}
