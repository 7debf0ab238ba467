// Stands in for the Qiniu short video SDK (com.qiniu.pili.droid.shortvideo), which is not served: saved drafts.
// Drafts are never saved here, so there is nothing to remove.
package com.qiniu.pili.droid.shortvideo;

import android.content.Context;

public class PLDraftBox {
    private static final PLDraftBox INSTANCE = new PLDraftBox();

    public static PLDraftBox getInstance(Context context) {
        return INSTANCE;
    }

    public void removeAllDrafts(boolean deleteFiles) {
    }
}
