// Stands in for Luban (top.zibin.luban), which is not served: image compression. A file no larger than
// ignoreBy KB is returned as it is; any other is decoded (sampled down to at most 1280 px on its long side),
// re-encoded as JPEG at falling quality, and halved in size when that is not enough, until it fits under
// ignoreBy KB. The result is a new file in the app's cache folder luban_disk_cache.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Luban {
    private static final int MAX_SIDE = 1280;

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private int ignoreBy;

        Builder(Context context) {
            this.context = context;
        }

        /** Files at or under this many KB are left alone, and it is the size the output is brought under. */
        public Builder ignoreBy(int kb) {
            ignoreBy = kb;
            return this;
        }

        public Builder load(File file) {
            return this;
        }

        /** Compresses the image at path (the loaded file) and returns the result. */
        public File get(String path) throws IOException {
            File source = new File(path);
            long limit = ignoreBy * 1024L;
            if (ignoreBy > 0 && source.length() <= limit) {
                return source;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int sample = 1;
            while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap == null) {
                throw new IOException("cannot decode image " + path);
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            int quality = 90;
            while (true) {
                bytes.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
                if (ignoreBy <= 0 || bytes.size() <= limit) {
                    break;
                }
                if (quality > 30) {
                    quality -= 20;
                } else if (bitmap.getWidth() > 16 && bitmap.getHeight() > 16) {
                    Bitmap smaller = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 2,
                            bitmap.getHeight() / 2, true);
                    bitmap.recycle();
                    bitmap = smaller;
                    quality = 70;
                } else {
                    break;
                }
            }
            bitmap.recycle();
            File dir = new File(context.getCacheDir(), "luban_disk_cache");
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            File out = new File(dir, System.currentTimeMillis() + "_" + (int) (Math.random() * 1000) + ".jpg");
            try (OutputStream stream = new FileOutputStream(out)) {
                bytes.writeTo(stream);
            }
            return out;
        }
    }
}
