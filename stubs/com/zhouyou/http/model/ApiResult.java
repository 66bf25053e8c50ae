package com.zhouyou.http.model;

/** Stand-in for rxeasyhttp's ApiResult: the {code, msg, data} envelope of every answer. */
public class ApiResult<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
