// Stands in for Album (com.yanzhenjie.album), whose served 2.1.3 is built on the pre-AndroidX support library: the
// media picker. It shows no screen: it picks from the device's public folders (Environment
// .getExternalStoragePublicDirectory), newest first, images from Pictures and videos from Movies: one for a single
// choice, up to selectCount (at least one) for a multiple choice. The camera, with none here, answers with the
// newest image in Pictures as the photo it took. When there is nothing to pick, onCancel is called (if set).
// Answers come on the main thread.
package com.yanzhenjie.album;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.yanzhenjie.album.api.widget.Widget;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public final class Album {
    private static final List<String> IMAGE_TYPES = Arrays.asList("jpg", "jpeg", "png", "gif", "webp", "bmp", "heic");
    private static final List<String> VIDEO_TYPES = Arrays.asList("mp4", "3gp", "mkv", "webm", "mov", "avi", "ts");
    private static AlbumConfig sConfig;

    public static void initialize(AlbumConfig config) {
        sConfig = config;
    }

    public static Choice image(Context context) {
        return new Choice(false);
    }

    public static Choice video(Context context) {
        return new Choice(true);
    }

    public static Camera camera(Context context) {
        return new Camera();
    }

    /** The newest files of the public folder for images or videos, at most max of them. */
    static ArrayList<AlbumFile> newest(boolean video, int max) {
        File dir = Environment.getExternalStoragePublicDirectory(
                video ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_PICTURES);
        List<String> types = video ? VIDEO_TYPES : IMAGE_TYPES;
        List<File> files = new ArrayList<>();
        File[] listed = dir == null ? null : dir.listFiles();
        if (listed != null) {
            for (File file : listed) {
                String name = file.getName().toLowerCase(Locale.ROOT);
                if (file.isFile() && types.contains(name.substring(name.lastIndexOf('.') + 1))) {
                    files.add(file);
                }
            }
        }
        files.sort((a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        ArrayList<AlbumFile> picked = new ArrayList<>();
        for (int i = 0; i < files.size() && i < max; i++) {
            picked.add(new AlbumFile(files.get(i).getAbsolutePath()));
        }
        return picked;
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** A pick of images or videos. */
    public static final class Choice {
        private final boolean video;
        private boolean multiple;
        private int selectCount = 1;
        private Action<ArrayList<AlbumFile>> onResult;
        private Action<String> onCancel;

        Choice(boolean video) {
            this.video = video;
        }

        public Choice singleChoice() {
            multiple = false;
            return this;
        }

        public Choice multipleChoice() {
            multiple = true;
            return this;
        }

        /** The picker's camera entry; there is no camera to offer here. */
        public Choice camera(boolean camera) {
            return this;
        }

        public Choice columnCount(int count) {
            return this;
        }

        public Choice selectCount(int count) {
            selectCount = count;
            return this;
        }

        public Choice widget(Widget widget) {
            return this;
        }

        public Choice onResult(Action<ArrayList<AlbumFile>> onResult) {
            this.onResult = onResult;
            return this;
        }

        public Choice onCancel(Action<String> onCancel) {
            this.onCancel = onCancel;
            return this;
        }

        public void start() {
            ArrayList<AlbumFile> picked = newest(video, multiple ? Math.max(1, selectCount) : 1);
            post(() -> {
                if (!picked.isEmpty() && onResult != null) {
                    onResult.onAction(picked);
                } else if (picked.isEmpty() && onCancel != null) {
                    onCancel.onAction("nothing to pick");
                }
            });
        }
    }

    /** A photo from the camera. */
    public static final class Camera {
        private Action<String> onResult;
        private Action<String> onCancel;

        public Camera image() {
            return this;
        }

        public Camera onResult(Action<String> onResult) {
            this.onResult = onResult;
            return this;
        }

        public Camera onCancel(Action<String> onCancel) {
            this.onCancel = onCancel;
            return this;
        }

        public void start() {
            ArrayList<AlbumFile> photo = newest(false, 1);
            post(() -> {
                if (!photo.isEmpty() && onResult != null) {
                    onResult.onAction(photo.get(0).getPath());
                } else if (photo.isEmpty() && onCancel != null) {
                    onCancel.onAction("no camera");
                }
            });
        }
    }
}
