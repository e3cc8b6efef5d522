/*
 * NetRequest's callback; by default a token error counts as a plain failure.
 */
package com.brarefen.modulenet.listener;

public interface TokenErrorBackListener<T> {

    default void tokenError(int errorCode, String msg) {
        onFailed(msg);
    }

    void onSuccess(T data);

    void onFailed(String msg);

    default void onHandlerStart() {
    }
}
