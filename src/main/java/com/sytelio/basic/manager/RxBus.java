package com.sytelio.basic.manager;

import android.util.Log;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * App-wide event bus: send(event) reaches every registered consumer whose event type the event is an
 * instance of, on the main thread.
 */
public class RxBus {
    private static final RxBus instance = new RxBus();
    private final Subject<Object> mBus = PublishSubject.create().toSerialized();

    public static RxBus getInstance() {
        return instance;
    }

    public void send(Object event) {
        mBus.onNext(event);
    }

    /**
     * Subscribes consumer to the events of its type argument. A consumer that throws stays
     * subscribed. Dispose the result to unsubscribe.
     */
    public <T> Disposable register(final BusConsumer<T> consumer) {
        return mBus.ofType(eventType(consumer))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    try {
                        consumer.accept(event);
                    } catch (Exception e) {
                        Log.e("RxBus", "consumer failed on " + event, e);
                    }
                });
    }

    @SuppressWarnings("unchecked")
    private static <T> Class<T> eventType(BusConsumer<T> consumer) {
        for (Class<?> c = consumer.getClass(); c != null; c = c.getSuperclass()) {
            for (Type type : c.getGenericInterfaces()) {
                if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == BusConsumer.class) {
                    Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
                    if (arg instanceof Class) {
                        return (Class<T>) arg;
                    }
                    if (arg instanceof ParameterizedType) {
                        return (Class<T>) ((ParameterizedType) arg).getRawType();
                    }
                }
            }
        }
        return (Class<T>) Object.class;
    }
}
