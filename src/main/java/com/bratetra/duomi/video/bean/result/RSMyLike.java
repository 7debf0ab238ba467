package com.bratetra.duomi.video.bean.result;

/**
 * Item type of the liked-videos pager; it holds no data of its own (the pages are RSVideoList).
 */
public class RSMyLike {
}
