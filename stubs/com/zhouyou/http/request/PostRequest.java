package com.zhouyou.http.request;

import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.body.ProgressResponseCallBack;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.callback.CallBack;
import com.zhouyou.http.exception.ApiException;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Stand-in for rxeasyhttp's PostRequest: posts the params as a form (multipart when files were
 * added) to base URL + path, reads the {code, msg, data} answer and hands data, parsed into the
 * callback's type, to the callback on the main thread. Code 0 means success.
 * The system property {@value #HOST_PROPERTY} (when set) replaces every base URL.
 */
public class PostRequest {
    /**
     * rxeasyhttp reads no such system property; this way of overriding the host exists only in
     * this stub.
     */
    public static final String HOST_PROPERTY = "easyhttp.host";
    /** Codes of errors found on this side: no answer, and an answer that is not the envelope. */
    private static final int NETWORK_ERROR = -1, PARSE_ERROR = -2;

    private final String path;
    private String baseUrl = "";
    private CacheMode cacheMode = CacheMode.NO_CACHE; // stored only: nothing is cached
    private final Map<String, String> params = new LinkedHashMap<>();
    private String fileKey;
    private final List<File> files = new ArrayList<>();
    private ProgressResponseCallBack progress;

    public PostRequest(String path) {
        this.path = path == null ? "" : path.trim();
    }

    public PostRequest baseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    public PostRequest cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return this;
    }

    public PostRequest params(String key, String value) {
        params.put(key, value);
        return this;
    }

    public PostRequest addFileParams(String key, List<File> files, ProgressResponseCallBack callBack) {
        this.fileKey = key;
        this.files.addAll(files);
        this.progress = callBack;
        return this;
    }

    /** Sends the request off the main thread; the returned Disposable cancels the callback. */
    public <T> Disposable execute(final CallBack<T> callBack) {
        final Type type = dataType(callBack);
        return Single.create(new SingleOnSubscribe<Object[]>() {
            @Override
            public void subscribe(SingleEmitter<Object[]> emitter) {
                try {
                    emitter.onSuccess(new Object[]{send(type)});
                } catch (Exception e) {
                    emitter.tryOnError(e); // dropped when the caller has cancelled
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.from(Looper.getMainLooper()))
                .subscribe(new Consumer<Object[]>() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void accept(Object[] data) {
                        callBack.onSuccess((T) data[0]);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        // Failures keep the codes that send sets: -1 when no answer came, -2 when
                        // the answer could not be parsed, and the HTTP status for a reply that is
                        // not 2xx. rxeasyhttp's ApiException instead maps failures to its own
                        // ERROR codes, which are in the 1000s.
                        callBack.onError(e instanceof ApiException ? (ApiException) e
                                : new ApiException("请求失败: " + e, PARSE_ERROR));
                    }
                });
    }

    /** Runs the request; returns data parsed into type, or throws ApiException. */
    private Object send(Type type) throws ApiException {
        String url = url();
        String tag = EasyHttp.getDebugTag();
        if (tag != null) {
            Log.d(tag, "POST " + url + " " + params + (files.isEmpty() ? "" : " " + fileKey + "=" + files));
        }
        String text;
        try (Response response = EasyHttp.getOkHttpClient()
                .newCall(new Request.Builder().url(url).post(body()).build()).execute()) {
            text = response.body() == null ? "" : response.body().string();
            if (tag != null) {
                Log.d(tag, response.code() + " " + text);
            }
            if (!response.isSuccessful()) {
                throw new ApiException("服务器错误 HTTP " + response.code(), response.code());
            }
        } catch (IOException e) {
            throw new ApiException("网络连接失败: " + e.getMessage(), NETWORK_ERROR);
        }
        try {
            JsonObject answer = new Gson().fromJson(text, JsonObject.class);
            if (answer == null || !answer.has("code")) {
                throw new JsonParseException("no code in answer");
            }
            int code = answer.get("code").getAsInt();
            JsonElement msg = answer.get("msg");
            if (code != 0) {
                throw new ApiException(msg == null || msg.isJsonNull() ? "错误 " + code : msg.getAsString(), code);
            }
            return new Gson().fromJson(answer.get("data"), type);
        } catch (RuntimeException e) {
            throw new ApiException("数据解析错误: " + e.getMessage(), PARSE_ERROR);
        }
    }

    /** The callback's type argument, or Object when the subclass does not name one. */
    private static Type dataType(CallBack<?> callBack) {
        Type superType = callBack.getClass().getGenericSuperclass();
        if (superType instanceof ParameterizedType) {
            Type arg = ((ParameterizedType) superType).getActualTypeArguments()[0];
            if (arg instanceof Class || arg instanceof ParameterizedType) {
                return arg;
            }
        }
        return Object.class;
    }

    /** Base URL (or the host of the system property) + path, joined by one slash. */
    private String url() {
        String host = System.getProperty(HOST_PROPERTY);
        String base = host != null && !host.isEmpty() ? host : baseUrl == null ? "" : baseUrl;
        if (base.isEmpty()) {
            return path;
        }
        return base.replaceAll("/+$", "") + "/" + path.replaceAll("^/+", "");
    }

    private RequestBody body() {
        if (files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                form.add(param.getKey(), param.getValue());
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> param : params.entrySet()) {
            multipart.addFormDataPart(param.getKey(), param.getValue());
        }
        MediaType octets = MediaType.parse("application/octet-stream");
        for (File file : files) {
            multipart.addFormDataPart(fileKey, file.getName(), RequestBody.create(octets, file));
        }
        RequestBody body = multipart.build();
        return progress == null ? body : new CountingBody(body, progress);
    }

    /** A body that reports to the callback how many bytes have been written. */
    private static class CountingBody extends RequestBody {
        private final RequestBody body;
        private final ProgressResponseCallBack callBack;

        CountingBody(RequestBody body, ProgressResponseCallBack callBack) {
            this.body = body;
            this.callBack = callBack;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return body.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                long written;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    callBack.onResponseProgress(written, total, written == total);
                }
            });
            body.writeTo(counting);
            counting.flush();
        }
    }
}
