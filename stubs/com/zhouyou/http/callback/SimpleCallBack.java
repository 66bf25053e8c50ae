package com.zhouyou.http.callback;

/**
 * Stand-in for rxeasyhttp's SimpleCallBack: the CallBack the app subclasses anonymously;
 * the type argument of that subclass is the type the answer's data is parsed into.
 */
public abstract class SimpleCallBack<T> extends CallBack<T> {
}
