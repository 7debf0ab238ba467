// Stands in for the qubian ad SDK (com.qubian.mob), which is not served: a loaded reward video, to be played.
package com.qubian.mob;

public class RewardPosition {
    final QbManager.RewardVideoLoadListener listener;

    RewardPosition(QbManager.RewardVideoLoadListener listener) {
        this.listener = listener;
    }
}
