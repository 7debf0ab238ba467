/*
 * Builds a multipart/form-data POST by hand: all params go first as text parts, then each queued
 * file as its own part, then the closing boundary. File bytes drive the progress callback, and
 * write returns the total bytes sent, headers included.
 */
package com.sytelio.network.request;

import android.content.Context;

import com.sytelio.network.IFromJson;
import com.sytelio.network.model.UploadFile;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * 上传：multipart/form-data，每个文件一段（字段名 file，文件名取 UploadFile 的名字），params 作文本段
 */
public class UploadRequest extends IRequest<UploadRequest> {
    /**
     * Files added by uploadFile and uploadFiles; write sends them in the order added.
     */
    private final List<UploadFile> files = new ArrayList<>();

    UploadRequest(Context context, String url) {
        super(context, url, "POST", null);
    }

    public UploadRequest uploadFile(UploadFile file) {
        files.add(file);
        return this;
    }

    public UploadRequest uploadFiles(List<UploadFile> files) {
        this.files.addAll(files);
        return this;
    }

    @Override
    protected long write(HttpURLConnection conn, IFromJson fromJson) throws IOException {
        String boundary = "----sytelio" + System.nanoTime();
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        conn.setDoOutput(true);
        // Chunked mode because the body length is not worked out ahead: total below counts only
        // file bytes, not the part headers.
        conn.setChunkedStreamingMode(8192);
        long total = 0, sent = 0, written = 0;
        for (UploadFile f : files) total += f.getFile().length();
        int percent = -1;
        try (OutputStream out = conn.getOutputStream()) {
            StringBuilder sb = new StringBuilder();
            for (String[] p : pairs(params)) {
                sb.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"").append(p[0])
                        .append("\"\r\n\r\n").append(p[1]).append("\r\n");
            }
            written += put(out, sb.toString());
            for (UploadFile f : files) {
                String type = URLConnection.guessContentTypeFromName(f.getFileName());
                written += put(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\""
                        + f.getFileName() + "\"\r\nContent-Type: " + (type != null ? type : "application/octet-stream") + "\r\n\r\n");
                try (InputStream in = new FileInputStream(f.getFile())) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) != -1; ) {
                        out.write(buf, 0, n);
                        sent += n;
                        // Percent counts file bytes only: with total 200, after 50 bytes it is 25.
                        // Zero-length files give 100, and progress fires only when the percent
                        // changes.
                        int now = total > 0 ? (int) (sent * 100 / total) : 100;
                        if (now != percent) progress(percent = now);
                    }
                }
                written += put(out, "\r\n");
            }
            written += put(out, "--" + boundary + "--\r\n");
        }
        // Part headers and boundaries (written) plus file bytes (sent).
        return written + sent;
    }

    /**
     * Returns the UTF-8 byte length, not the char count, so non-ASCII names and params are counted
     * correctly.
     */
    private static int put(OutputStream out, String s) throws IOException {
        byte[] b = s.getBytes("UTF-8");
        out.write(b);
        return b.length;
    }
}
