// Stands in for the Qiniu short video SDK (com.qiniu.pili.droid.shortvideo), which is not served: the transcoder.
// There is no encoder here: transcoding copies the input file to the output path on a worker thread, reporting
// progress as it goes, then success with the output path (or failure with ERROR_IO when it cannot).
package com.qiniu.pili.droid.shortvideo;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicBoolean;

public class PLShortVideoTranscoder {
    /** The code reported when the input cannot be read or the output cannot be written. */
    public static final int ERROR_IO = -1;

    private final String src;
    private final String dst;

    public PLShortVideoTranscoder(Context context, String src, String dst) {
        this.src = src;
        this.dst = dst;
    }

    /** Width, height and bitrate would shape the re-encoding, which the stand-in does not do. */
    public boolean transcode(int width, int height, int bitrate, PLVideoSaveListener listener) {
        new Thread(() -> copy(src, dst, listener, new AtomicBoolean())).start();
        return true;
    }

    /** Copies src to dst, reporting to listener; stops with onSaveVideoCanceled once cancel is set. */
    static void copy(String src, String dst, PLVideoSaveListener listener, AtomicBoolean cancel) {
        File in = src == null ? null : new File(src);
        if (in == null || !in.isFile() || dst == null) {
            listener.onSaveVideoFailed(ERROR_IO);
            return;
        }
        File out = new File(dst);
        if (out.getParentFile() != null) {
            out.getParentFile().mkdirs();
        }
        long total = Math.max(1, in.length());
        long done = 0;
        byte[] buffer = new byte[64 * 1024];
        try (InputStream input = new FileInputStream(in); OutputStream output = new FileOutputStream(out)) {
            for (int n; (n = input.read(buffer)) > 0; ) {
                if (cancel.get()) {
                    break;
                }
                output.write(buffer, 0, n);
                done += n;
                listener.onProgressUpdate((float) done / total);
            }
        } catch (IOException e) {
            out.delete();
            listener.onSaveVideoFailed(ERROR_IO);
            return;
        }
        if (cancel.get()) {
            out.delete();
            listener.onSaveVideoCanceled();
            return;
        }
        listener.onProgressUpdate(1f);
        listener.onSaveVideoSuccess(out.getAbsolutePath());
    }
}
