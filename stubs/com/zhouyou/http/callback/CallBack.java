package com.zhouyou.http.callback;

import com.zhouyou.http.exception.ApiException;

/** Stand-in for rxeasyhttp's CallBack: receives the parsed data of a request, or its error, on the main thread. */
public abstract class CallBack<T> {
    public abstract void onSuccess(T t);

    public abstract void onError(ApiException e);
}
