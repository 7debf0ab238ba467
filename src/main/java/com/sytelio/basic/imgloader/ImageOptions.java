package com.sytelio.basic.imgloader;

/**
 * Options handed to IImageLoaderProxy.options. The framework sets none of its own.
 */
public class ImageOptions {
}
