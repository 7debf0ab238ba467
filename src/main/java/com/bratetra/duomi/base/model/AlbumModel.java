package com.bratetra.duomi.base.model;

/**
 * A picked image, given by its local file path.
 */
public class AlbumModel {
    private String path;

    public AlbumModel(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
