/*
 * Result wrapper that holds one UpdateAppVO under the android field, with a plain getter and
 * setter.
 */
package com.bratetra.duomi.entrance.beam.result;

import com.bratetra.duomi.entrance.beam.vo.UpdateAppVO;

public class RSUpdateApp {

    private UpdateAppVO android;

    public UpdateAppVO getAndroid() {
        return android;
    }

    public void setAndroid(UpdateAppVO android) {
        this.android = android;
    }
}
