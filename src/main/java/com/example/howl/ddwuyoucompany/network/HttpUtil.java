/*
 * Builds xUtils requests that all carry a "token" header taken from MyApp, sends them through
 * x.http() and passes the outcome to a NetResponseListener. post and get copy the map's non-null
 * values into the body or the query string, and upImage sends one multipart file part. All three
 * build their params with newParams and then hand off to send. send can show a progress dialog,
 * and onFinished closes it before calling listener.onFinish.
 */
package com.example.howl.ddwuyoucompany.network;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.example.howl.ddwuyoucompany.MyApp;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;
import java.util.Map;

/**
 * Every request to the server: form parameters, the user's token in the "token" header, answers
 * on the main thread, onFinish after success and after failure.
 */
public class HttpUtil {

    /**
     * Created lazily by getInstance. The class keeps no other state, so one instance serves every
     * caller.
     */
    private static HttpUtil instance;

    public interface NetResponseListener {
        void onSuccess(String result);

        void onFailed(Throwable ex);

        void onFinish();
    }

    public static HttpUtil getInstance() {
        if (instance == null) {
            instance = new HttpUtil();
        }
        return instance;
    }

    public void post(Context context, String url, Map<String, String> params, boolean showLoading, NetResponseListener listener) {
        RequestParams requestParams = newParams(url);
        // Entries with a null value are skipped, so callers can put optional fields in the map
        // without checking them. The map itself must not be null.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                requestParams.addBodyParameter(entry.getKey(), entry.getValue());
            }
        }
        send(context, HttpMethod.POST, requestParams, showLoading, listener);
    }

    public void get(Context context, String url, Map<String, String> params, boolean showLoading, NetResponseListener listener) {
        RequestParams requestParams = newParams(url);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                requestParams.addQueryStringParameter(entry.getKey(), entry.getValue());
            }
        }
        send(context, HttpMethod.GET, requestParams, showLoading, listener);
    }

    /**
     * Uploads the user's signature image.
     */
    public void upImage(Context context, String path, NetResponseListener listener) {
        // The part is named "file" and labelled image/jpeg, whatever the file at path holds. No
        // loading dialog is shown for uploads.
        RequestParams requestParams = newParams(URL_M.uploadSign);
        requestParams.setMultipart(true);
        requestParams.addBodyParameter("file", new File(path), "image/jpeg");
        send(context, HttpMethod.POST, requestParams, false, listener);
    }

    private RequestParams newParams(String url) {
        RequestParams requestParams = new RequestParams(url);
        // The token is read each time a request is built, so a token saved after login applies to
        // the next call.
        requestParams.addHeader("token", MyApp.getInstance().getToken());
        return requestParams;
    }

    private void send(Context context, HttpMethod method, RequestParams params, boolean showLoading, final NetResponseListener listener) {
        // The dialog is shown only for an Activity that is not finishing, because a dialog needs a
        // live window. With any other context, or with showLoading false, dialog stays null and
        // onFinished skips it.
        final ProgressDialog dialog = showLoading && context instanceof Activity && !((Activity) context).isFinishing()
                ? ProgressDialog.show(context, null, "加载中……") : null;
        x.http().request(method, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                listener.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Every kind of failure reaches the listener as the Throwable alone; isOnCallback
                // is not passed on.
                listener.onFailed(ex);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // The isShowing check avoids dismissing a dialog that has already been closed.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Called last, after the dialog is gone.
                listener.onFinish();
            }
        });
    }
}
