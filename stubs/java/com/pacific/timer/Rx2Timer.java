// Stands in for Rx2Timer (com.pacific.timer), which is not served: a timer on RxJava 2 that, after initialDelay,
// emits `take` ticks one `period` apart on the main thread, each carrying the count of ticks still to come.
// stop() ends it; start() and restart() begin a new round from the full count.
package com.pacific.timer;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class Rx2Timer {
    private final long initialDelay;
    private final long period;
    private final long take;
    private final TimeUnit unit;
    private final Consumer<Long> onEmit;
    private Disposable disposable;

    private Rx2Timer(Builder builder) {
        initialDelay = builder.initialDelay;
        period = builder.period;
        take = builder.take;
        unit = builder.unit;
        onEmit = builder.onEmit;
    }

    public static Builder builder() {
        return new Builder();
    }

    public void start() {
        if (disposable != null && !disposable.isDisposed()) {
            return;
        }
        disposable = Observable.intervalRange(0, take, initialDelay, period, unit)
                .map(tick -> take - 1 - tick)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(left -> {
                    if (onEmit != null) {
                        onEmit.accept(left);
                    }
                });
    }

    public void stop() {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    public void restart() {
        stop();
        start();
    }

    public static class Builder {
        private long initialDelay;
        private long period = 1;
        private long take = 60;
        private TimeUnit unit = TimeUnit.SECONDS;
        private Consumer<Long> onEmit;

        public Builder initialDelay(long initialDelay) {
            this.initialDelay = initialDelay;
            return this;
        }

        public Builder period(long period) {
            this.period = period;
            return this;
        }

        public Builder take(long take) {
            this.take = take;
            return this;
        }

        public Builder unit(TimeUnit unit) {
            this.unit = unit;
            return this;
        }

        public Builder onEmit(Consumer<Long> onEmit) {
            this.onEmit = onEmit;
            return this;
        }

        public Rx2Timer build() {
            return new Rx2Timer(this);
        }
    }
}
