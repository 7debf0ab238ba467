/*
 * Pairs a file with the name it is given in the multipart upload; both values are stored as
 * passed, without checks.
 */
package com.sytelio.network.model;

import java.io.File;

/**
 * 上传的文件：fileName 是 multipart 中的文件名
 */
public class UploadFile {
    private String fileName;
    private File file;

    public UploadFile(String fileName, File file) {
        this.fileName = fileName;
        this.file = file;
    }

    public String getFileName() {
        return fileName;
    }

    public File getFile() {
        return file;
    }
}
