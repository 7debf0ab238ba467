package com.sytelio.basic.manager;

import io.reactivex.functions.Consumer;

/**
 * Receiver of RxBus events of type T. Implement it as a (anonymous) class naming T, so that RxBus can
 * tell which events it wants.
 */
public interface BusConsumer<T> extends Consumer<T> {
}
