// Stand-in for the HTTP library: a form POST on okhttp3, answered on the main looper.
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpUtils {
    private static final OkHttpClient client = new OkHttpClient();

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static class PostFormBuilder {
        private final FormBody.Builder form = new FormBody.Builder();
        private String url;

        public PostFormBuilder addParams(String key, String value) {
            form.add(key, value);
            return this;
        }

        public PostFormBuilder url(String url) {
            this.url = url;
            return this;
        }

        /**
         * build() hands back this same builder, where the real library returns a separate request
         * object that carries execute.
         */
        public PostFormBuilder build() {
            return this;
        }

        public void execute(final StringCallback callback) {
            final Handler main = new Handler(Looper.getMainLooper());
            client.newCall(new Request.Builder().url(url).post(form.build()).build()).enqueue(new Callback() {
                @Override
                public void onFailure(final Call call, final IOException e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(call, e, 0);
                        }
                    });
                }

                @Override
                public void onResponse(final Call call, Response response) throws IOException {
                    final String body = response.body().string();
                    final int code = response.code();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            // Only status 200 counts as success here, while the real library's
                            // default check accepts any 2xx status, so a 201 or 204 reaches
                            // onError in this stub.
                            if (code == 200) {
                                callback.onResponse(body, 0);
                            } else {
                                callback.onError(call, new IOException("HTTP " + code), 0);
                            }
                        }
                    });
                }
            });
        }
    }
}
