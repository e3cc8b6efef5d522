/*
 * Sends each request as a URL-encoded form POST to BASE_URL plus the path on an io thread, parses
 * the whole reply as one JSON object, and dispatches on its code. onHandlerStart runs first,
 * synchronously on the caller's thread, before anything is sent.
 */
package com.brarefen.modulenet;

import android.net.Uri;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.brarefen.modulenet.listener.TokenErrorBackListener;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Posts a form; the reply {code, msg, data} reaches the listener on the main thread unless the
 * owner is destroyed by then.
 */
public class NetRequest {

    public static String BASE_URL = "http://localhost:8080/";
    private static final Gson GSON = new Gson();

    public static <T> void post(LifecycleOwner owner, String path, Map<String, String> form, Type dataType, TokenErrorBackListener<T> listener) {
        listener.onHandlerStart();
        Observable.fromCallable(() -> {
                    Uri.Builder body = new Uri.Builder();
                    // appendQueryParameter percent-encodes each key and value, e.g. x y becomes
                    // x%20y, so the body is a valid form.
                    form.forEach(body::appendQueryParameter);
                    HttpURLConnection connection = (HttpURLConnection) new URL(BASE_URL + path).openConnection();
                    connection.setDoOutput(true);
                    connection.getOutputStream().write(body.build().getEncodedQuery().getBytes(StandardCharsets.UTF_8));
                    // An HTTP status of 400 or more makes getInputStream throw, so such replies
                    // reach the error handler rather than the code dispatch.
                    return GSON.fromJson(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(reply -> owner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED)
                .subscribe(reply -> {
                    // The JSON code is separate from the HTTP status: 200 parses data as dataType,
                    // 401 goes to tokenError, and any other code goes to onFailed with msg. An
                    // exception thrown here, e.g. for a missing field, passes to the error handler
                    // below.
                    int code = reply.get("code").getAsInt();
                    if (code == 200) {
                        listener.onSuccess(GSON.fromJson(reply.get("data"), dataType));
                    } else if (code == 401) {
                        listener.tokenError(code, reply.get("msg").getAsString());
                    } else {
                        listener.onFailed(reply.get("msg").getAsString());
                    }
                }, error -> {
                    // Repeated because the filter above sees only successful replies.
                    if (owner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED) {
                        // A null exception message becomes the text null instead of a null
                        // argument.
                        listener.onFailed(String.valueOf(error.getMessage()));
                    }
                });
    }
}
