// Stands in for Album (com.yanzhenjie.album), whose served 2.1.3 is built on the pre-AndroidX support library:
// a picked file.
package com.yanzhenjie.album;

public class AlbumFile {
    private final String path;

    public AlbumFile(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
