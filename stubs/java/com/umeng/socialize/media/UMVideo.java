// Stands in for Umeng share and sign-in (com.umeng.socialize), which is not served: a video (by URL) to share.
package com.umeng.socialize.media;

public class UMVideo extends BaseMediaObject {
    public UMVideo(String url) {
        super(url);
    }
}
