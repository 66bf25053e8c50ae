package com.zhouyou.http.exception;

/** Stand-in for rxeasyhttp's ApiException: a failed request, with the server's (or a local) code and message. */
public class ApiException extends Exception {
    private final int code;

    public ApiException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
