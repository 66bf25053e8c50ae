package com.zhouyou.http;

import android.app.Application;

import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.cookie.CookieManger;
import com.zhouyou.http.request.PostRequest;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * Stand-in for rxeasyhttp's EasyHttp: the global settings (debug log, interceptors, cookies) and the
 * one OkHttp client that every request uses; post(path) starts a request.
 */
public final class EasyHttp {
    private static EasyHttp instance;

    private final List<Interceptor> interceptors = new ArrayList<>();
    private final CookieManger cookieJar = new CookieManger();
    private OkHttpClient client;
    private CacheMode cacheMode = CacheMode.NO_CACHE; // stored only: nothing is cached
    private String debugTag;

    private EasyHttp() {
    }

    public static synchronized EasyHttp getInstance() {
        if (instance == null) {
            instance = new EasyHttp();
        }
        return instance;
    }

    /** Nothing to set up from the app: cookies are kept in memory. */
    public static void init(Application app) {
        getInstance();
    }

    /** Logs each request and answer under the given tag when on. */
    public EasyHttp debug(String tag, boolean on) {
        debugTag = on ? tag : null;
        return this;
    }

    public EasyHttp setCacheMode(CacheMode mode) {
        cacheMode = mode;
        return this;
    }

    public synchronized EasyHttp addInterceptor(Interceptor interceptor) {
        interceptors.add(interceptor);
        client = null;
        return this;
    }

    /** The log tag, or null when logging is off. */
    public static String getDebugTag() {
        return getInstance().debugTag;
    }

    public static CookieManger getCookieJar() {
        return getInstance().cookieJar;
    }

    /** The client with the added interceptors and the cookie jar, built on first use. */
    public static OkHttpClient getOkHttpClient() {
        EasyHttp http = getInstance();
        synchronized (http) {
            if (http.client == null) {
                OkHttpClient.Builder builder = new OkHttpClient.Builder().cookieJar(http.cookieJar);
                for (Interceptor interceptor : http.interceptors) {
                    builder.addInterceptor(interceptor);
                }
                http.client = builder.build();
            }
            return http.client;
        }
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    public static void cancelSubscription(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
