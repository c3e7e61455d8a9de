/*
 * Uploads a file on a pool thread by streaming it as the POST body, then reads the url from the
 * JSON answer. It always posts a JSON result with url, task_id and pos to callBackFunction on the
 * activity's UI thread, followed by onDone if given. A failure shows a toast and leaves url empty,
 * but the callback still fires.
 */
package com.galmetra.ctlib.common.util;

import android.app.Activity;

import com.galmetra.ctlib.CTInit;
import com.galmetra.ctlib.common.executor.CTCoroutineScopeNew;
import com.galmetra.ctlib.common.executor.Dispatcher;
import com.galmetra.ctlib.jsbridge.core.CallBackFunction;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

// POST {server}/upload?name=文件名，回答 {"url": …}
public class OSSUploadManager {

    public static void uploadImage(Activity activity, String taskId, String pos, String path, CallBackFunction callBackFunction, Action0 onDone) {
        CTCoroutineScopeNew.instance.execute(Dispatcher.IO, () -> {
            String url = "";
            try {
                File file = new File(path);
                HttpURLConnection conn = (HttpURLConnection) new URL(CTInit.getInstance().getServerUrl() + "/upload?name="
                        + URLEncoder.encode(file.getName(), "UTF-8")).openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                try (InputStream in = new FileInputStream(file); OutputStream out = conn.getOutputStream()) {
                    byte[] buf = new byte[8192];
                    // Copies in 8 KB chunks until read reports no more bytes.
                    for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                }
                try (Scanner answer = new Scanner(conn.getInputStream(), "UTF-8")) {
                    // The \A delimiter makes the whole answer one token; a missing url key gives
                    // null, which is sent as JSON null.
                    url = JsonUtils.getResponseParams(answer.useDelimiter("\\A").next()).get("url");
                }
            } catch (Exception e) {
                FSLogcat.e("uploadImage", path, e);
                ToastUtil.show("图片上传失败");
            }
            JsonObject result = new JsonObject();
            result.addProperty("url", url);
            result.addProperty("task_id", taskId);
            result.addProperty("pos", pos);
            activity.runOnUiThread(() -> {
                callBackFunction.onCallBack(result.toString());
                if (onDone != null) onDone.call();
            });
        });
    }
}
