package com.zhouyou.http.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Stand-in for rxeasyhttp's BaseExpiredInterceptor: shows each answer's text to the subclass, which
 * may replace the answer (e.g. after a new sign-in) when it says the session has expired.
 */
public abstract class BaseExpiredInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        // peekBody copies the text, so the caller can still read the body.
        String body = response.peekBody(Long.MAX_VALUE).string();
        if (isResponseExpired(response, body)) {
            response.close();
            return responseExpired(chain, body);
        }
        return response;
    }

    /** True when the answer says the session has expired. */
    public abstract boolean isResponseExpired(Response response, String bodyString);

    /** The answer to use instead of an expired one. */
    public abstract Response responseExpired(Chain chain, String bodyString);
}
