/*
 * Opens image, video and camera pickers from the Album library and hands the chosen files to a
 * callback. A Builder collects the context, single or multiple choice, a maximum count and whether
 * a camera tile is shown, and each build overload picks the constructor matching its callback
 * type. Every constructor configures its picker and starts it at once, so creating an instance is
 * what launches the screen. Results become AlbumModel objects carrying the file path, except for
 * video, which delivers an AlbumFile itself; with a null callback the results are dropped.
 */
package com.bratetra.duomi.base.manager;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.bratetra.duomi.base.R;
import com.bratetra.duomi.base.model.AlbumModel;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.api.widget.Widget;

import java.util.ArrayList;
import java.util.List;

public class AlbumManager {

    public AlbumManager(AlbumManager.Builder builder, AlbumCallback callback) {
        // Light theme with the app's primary color on both status bar and toolbar; the same widget
        // setup is repeated in the video and camera-album constructors.
        Widget widget = Widget.newLightBuilder(builder.mContext)
                .statusBarColor(ContextCompat.getColor(builder.mContext, R.color.base_colorPrimary))
                .toolBarColor(ContextCompat.getColor(builder.mContext, R.color.base_colorPrimary))
                .build();
        // Only this image constructor reads singleChoice, camera and num; the other constructors
        // fix their own settings and use the builder just for its context.
        if (builder.singleChoice) {
            Album.image(builder.mContext)
                    .singleChoice()
                    .camera(builder.camera)
                    .columnCount(4)
                    .widget(widget)
                    .onResult(new Action<ArrayList<AlbumFile>>() {
                        @Override
                        public void onAction(ArrayList<AlbumFile> result) {
                            // Paths are copied in the order the library returns them; one picked
                            // image yields a one-element list.
                            List<AlbumModel> pathList = new ArrayList<>();
                            if (callback != null) {
                                for (int i = 0; i < result.size(); i++) {
                                    pathList.add(new AlbumModel(result.get(i).getPath()));
                                }
                                callback.onResult(pathList);
                            }

                        }
                    })
                    .start();
        } else {
            Album.image(builder.mContext)
                    .multipleChoice()
                    .camera(builder.camera)
                    .columnCount(4)
                    .selectCount(builder.num)
                    .widget(widget)
                    .onResult(new Action<ArrayList<AlbumFile>>() {
                        @Override
                        public void onAction(ArrayList<AlbumFile> result) {
                            List<AlbumModel> pathList = new ArrayList<>();
                            if (callback != null) {
                                for (int i = 0; i < result.size(); i++) {
                                    pathList.add(new AlbumModel(result.get(i).getPath()));
                                }
                                callback.onResult(pathList);
                            }
                        }
                    })
                    .onCancel(new Action<String>() {
                        @Override
                        public void onAction(String result) {
                            if (callback != null) {
                                callback.onCancel();
                            }
                        }
                    })
                    .start();
        }
    }

    /**
     * 视频
     */
    public AlbumManager(AlbumManager.Builder builder, VideoCallback callback) {
        Widget widget = Widget.newLightBuilder(builder.mContext)
                .statusBarColor(ContextCompat.getColor(builder.mContext, R.color.base_colorPrimary))
                .toolBarColor(ContextCompat.getColor(builder.mContext, R.color.base_colorPrimary))
                .build();
        // Video picking ignores the builder's choice mode, count and camera flag: one video, no
        // camera tile, three columns.
        Album.video(builder.mContext)
                .singleChoice()
                .camera(false)
                .columnCount(3)
                .widget(widget)
                .onResult(new Action<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(ArrayList<AlbumFile> result) {
                        List<AlbumModel> pathList = new ArrayList<>();
                        if (callback != null) {
                            for (int i = 0; i < result.size(); i++) {
                                pathList.add(new AlbumModel(result.get(i).getPath()));
                            }
                            // Delivers the first AlbumFile itself rather than an AlbumModel; with
                            // single choice that entry is the selected video.
                            callback.onResult(result.get(0));
                        }
                    }
                })
                .start();
    }

    public AlbumManager(AlbumManager.Builder builder, CameraCallback callback) {
        // Opens the camera directly for one photo, taking only the context from the builder; the
        // returned path is wrapped in one AlbumModel and a cancel reaches CameraCallback.onCancel.
        Album.camera(builder.mContext)
                .image()
                .onResult(new Action<String>() {
                    @Override
                    public void onAction(String result) {
                        if (callback != null) {
                            callback.onResult(new AlbumModel(result));
                        }
                    }
                })
                .onCancel(new Action<String>() {
                    @Override
                    public void onAction(String result) {
                        if (callback != null) {
                            callback.onCancel();
                        }
                    }
                })
                .start();
    }

    public AlbumManager(AlbumManager.Builder builder, CameraAlbumCallback callback) {
        Widget widget = Widget.newLightBuilder(builder.mContext)
                .statusBarColor(ContextCompat.getColor(builder.mContext, R.color.base_colorPrimary))
                .toolBarColor(ContextCompat.getColor(builder.mContext, R.color.base_colorPrimary))
                .build();
        // Single image choice with the camera tile forced on and three columns; the result is a
        // list built like the image constructor's, and a cancel is not forwarded.
        Album.image(builder.mContext)
                .singleChoice()
                .camera(true)
                .columnCount(3)
                .widget(widget)
                .onResult(new Action<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(ArrayList<AlbumFile> result) {
                        List<AlbumModel> pathList = new ArrayList<>();
                        if (callback != null) {
                            for (int i = 0; i < result.size(); i++) {
                                pathList.add(new AlbumModel(result.get(i).getPath()));
                            }
                            callback.onResult(pathList);
                        }
                    }
                })
                .start();
    }

    /**
     * Mutable builder whose fields default to multiple choice, count 0 and no camera tile; each
     * setter returns this for chaining.
     */
    public static final class Builder {
        private Context mContext;
        private boolean singleChoice;//默认值多选，true单选，false多选
        /**
         * Maximum selection count, read only by the multiple-choice image picker.
         */
        private int num;
        private boolean camera;//true拍照，false不拍照

        public Builder(Context context) {
            this.mContext = context;
        }

        public AlbumManager.Builder singleChoice() {
            this.singleChoice = true;
            return this;
        }

        public AlbumManager.Builder setNum(int num) {
            this.num = num;
            return this;
        }

        public AlbumManager.Builder setCamera(boolean camera) {
            this.camera = camera;
            return this;
        }

        /**
         * The overloads differ only in callback type, which alone chooses image, camera,
         * camera-album or video picking, and the picker starts before build returns.
         */
        public AlbumManager build(AlbumCallback callback) {
            return new AlbumManager(this, callback);
        }

        public AlbumManager build(CameraCallback callback) {
            return new AlbumManager(this, callback);
        }

        public AlbumManager build(CameraAlbumCallback callback) {
            return new AlbumManager(this, callback);
        }

        public AlbumManager build(VideoCallback callback) {
            return new AlbumManager(this, callback);
        }
    }
}
