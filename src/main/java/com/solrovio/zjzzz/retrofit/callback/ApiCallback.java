/*
 * Adapts an RxJava Subscriber so callers implement just two methods.
 */
package com.solrovio.zjzzz.retrofit.callback;

import com.solrovio.zjzzz.retrofit.exception.NetException;

import rx.Subscriber;

/**
 * A reply goes to onResult, whatever its code; a failed request goes to onError.
 */
public abstract class ApiCallback<T> extends Subscriber<ApiResponse<T>> {

    public abstract void onResult(ApiResponse<T> response);

    public abstract void onError(NetException e);

    @Override
    public void onNext(ApiResponse<T> response) {
        onResult(response);
    }

    @Override
    public void onError(Throwable e) {
        // Any Throwable, whether from the transport or from parsing, is wrapped so callers see one
        // exception type.
        onError(new NetException(e));
    }

    @Override
    public void onCompleted() {
    }
}
