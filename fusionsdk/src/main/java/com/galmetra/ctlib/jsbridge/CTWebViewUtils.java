/*
 * Sets up Android WebViews for hybrid pages and wires a JavaScript bridge whose named handlers let
 * page scripts copy text, share, save or upload images, decode QR images, check for or open other
 * apps and start chat intents. initWebViewLite prepares a view's settings and destroyWebView tears
 * a view down; initJs registers the handlers on an IBridge. Each handler reads its string payload,
 * often as a JSON map through JsonUtils, and answers through its CallBackFunction where a reply is
 * expected. Storage-gated work goes through checkWriteExternalStoragePermission, which runs the
 * action at once or after a grant. Image upload goes from picker or camera to Luban compression,
 * then an optional preview, then OSSUploadManager, and keeps its TakeGalleryOrCamera in a static
 * field shared across calls.
 */
package com.galmetra.ctlib.jsbridge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.zxing.Result;
import com.galmetra.ctlib.AppFileManager;
import com.galmetra.ctlib.BaseDataParse;
import com.galmetra.ctlib.CTInit;
import com.galmetra.ctlib.R;
import com.galmetra.ctlib.common.BaseApp;
import com.galmetra.ctlib.common.executor.CTCoroutineScopeNew;
import com.galmetra.ctlib.common.executor.Dispatcher;
import com.galmetra.ctlib.common.util.Action0;
import com.galmetra.ctlib.common.util.Action1;
import com.galmetra.ctlib.common.util.Action2;
import com.galmetra.ctlib.common.util.ClipboardUtil;
import com.galmetra.ctlib.common.util.FSLogcat;
import com.galmetra.ctlib.common.util.ImageUtils;
import com.galmetra.ctlib.common.util.JsonUtils;
import com.galmetra.ctlib.common.util.ListUtils;
import com.galmetra.ctlib.common.util.OSSUploadManager;
import com.galmetra.ctlib.common.util.RunUtils;
import com.galmetra.ctlib.common.util.TakeGalleryOrCamera;
import com.galmetra.ctlib.common.util.ToastUtil;
import com.galmetra.ctlib.common.util.WeChatPresenter;
import com.galmetra.ctlib.easypermission.EasyPermission;
import com.galmetra.ctlib.easypermission.GrantResult;
import com.galmetra.ctlib.easypermission.Permission;
import com.galmetra.ctlib.easypermission.PermissionRequestListener;
import com.galmetra.ctlib.entry.InstallCallback;
import com.galmetra.ctlib.jsbridge.core.CTBridgeWebView;
import com.galmetra.ctlib.jsbridge.core.CallBackFunction;
import com.galmetra.ctlib.jsbridge.core.IBridge;
import com.galmetra.ctlib.widget.BaseCustomDialog;
import com.galmetra.ctlib.widget.MyProgressDialog;
import com.ypx.imagepicker.ImagePicker;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.MimeType;
import com.ypx.imagepicker.bean.PickerError;
import com.ypx.imagepicker.data.OnImagePickCompleteListener2;
import com.yzq.zxinglibrary.decode.DecodeImgCallback;
import com.yzq.zxinglibrary.decode.DecodeImgThread;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Static helpers with one piece of shared state, mTakeGalleryOrCamera, which the most recent
 * upload request overwrites.
 */
public class CTWebViewUtils {

    /**
     * Applies the shared WebView settings and returns silently when the view or its settings are
     * null. With textZoom100 the page ignores the system font scale. Calls are guarded by SDK
     * level so older devices skip APIs they lack.
     */
    @SuppressLint({"SetJavaScriptEnabled", "wrongContent"})
    public static void initWebViewLite(WebView mWebView, boolean textZoom100) {
        if (mWebView == null) {
            return;
        }
        WebSettings mWebSettings = mWebView.getSettings();
        if (mWebSettings == null) {
            return;
        }
        //禁止用系统字体大小
        if (textZoom100) mWebSettings.setTextZoom(100);
        // Appends an SDK marker to the current user agent so pages can detect this container;
        // calling this twice on one view appends the marker twice.
        String userAgentString = mWebSettings.getUserAgentString() + " CTaskSdk/1.0.4";
        mWebSettings.setUserAgentString(userAgentString);
        mWebSettings.setDisplayZoomControls(false);
        //设置可以访问文件
        mWebSettings.setAllowFileAccess(true);

        mWebSettings.setDomStorageEnabled(true);

        // The try keeps a failure here from stopping the remaining settings; JavaScript is enabled
        // again further down, outside the try.
        try {
            //启用 JavaScript
            mWebSettings.setJavaScriptEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Multiple-window support is on only at KitKat and below; on newer versions it is off, so
        // new-window requests are not delivered as separate windows.
        mWebSettings.setSupportMultipleWindows(Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT);

        //允许https页面加载http资源
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets an HTTPS page load HTTP subresources; the constant does not exist before
            // Lollipop, hence the guard.
            mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        CookieManager cookieManager = CookieManager.getInstance();
        // Cookie acceptance is process-wide through the CookieManager singleton, while third-party
        // cookie acceptance is set per WebView.
        cookieManager.setAcceptCookie(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true);
        }

        // Remote debugging is enabled only when CTInit reports debug mode; this block, including
        // the scrollbar and hardware-layer settings, runs only above KitKat.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            if (CTInit.getInstance().isDebug()) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
            mWebView.setVerticalScrollBarEnabled(true);
            mWebView.setVerticalScrollbarOverlay(true);
            mWebView.setLongClickable(true);

            mWebView.setScrollbarFadingEnabled(true);
            mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebSettings.setNeedInitialFocus(false);
        mWebSettings.setAllowFileAccess(true);

        // In debug mode the cache is bypassed so each load fetches fresh content; otherwise the
        // WebView's default cache mode stays.
        if (CTInit.getInstance().isDebug()) {
            mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        }

        mWebView.setScrollContainer(false);


    }

    /**
     * Overload that always pins text zoom to 100 percent.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public static void initWebViewLite(WebView mCTWebView) {
        initWebViewLite(mCTWebView, true);
    }

    /**
     * Teardown is posted to the UI thread because WebView methods must run there; the null check
     * sits inside the posted task, so a null view is a no-op.
     */
    public static void destroyWebView(final WebView mWebView) {
        try {
            RunUtils.runOnUiThread(() -> RunUtils.run(() -> {
                if (mWebView != null) {
                    // Loading a blank page and stopping first replaces the current page before the
                    // clients are detached; the view is removed from its parent before destroy
                    // because a WebView still attached to a window should not be destroyed.
                    mWebView.loadUrl("about:blank");
                    mWebView.stopLoading();
                    mWebView.setWebChromeClient(null);
                    mWebView.setWebViewClient(null);

                    if (mWebView.getParent() != null) {
                        ((ViewGroup) mWebView.getParent()).removeView(mWebView);
                    }
                    mWebView.destroy();
                }
            }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a chat with the given account through a messaging app's URI scheme. The literal
     * account digits in the template are swapped for qq when qq is non-empty; otherwise the
     * template is used unchanged. Any failure, including no app handling the scheme, shows the
     * not-installed toast instead of throwing.
     */
    private static void toQQ(Activity mActivity, String qq) {
        try {
            String uri = "mqqwpa://im/chat?chat_type=wpa&uin=123456789";
            if (!TextUtils.isEmpty(qq)) uri = uri.replace("123456789", qq);
            mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
        } catch (Exception e) {
            ToastUtil.show(BaseApp.mContext, "您未安装手机QQ，请先安装手机QQ再联系客服吧~");
        }
    }

    /**
     * 发起添加QQ群流程
     *
     * @param key 由官网生成的key
     */
    public static void joinQQGroup(Activity mActivity, String key) {
        // The key from the page is appended, without further encoding, as the last query value of
        // an already URL-encoded link.
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D" + key));
        try {
            mActivity.startActivity(intent);
        } catch (Exception e) {
            // An ActivityNotFoundException, raised when no app handles the scheme, lands here and
            // becomes a toast.
            ToastUtil.show(BaseApp.mContext, "您未安装手机QQ，请先安装手机QQ再联系客服吧~");
        }
    }

    /**
     * Holds the helper from the latest uploadImageToOSS call so it stays reachable while the
     * gallery or camera screen is open; each new upload request replaces it.
     */
    private static TakeGalleryOrCamera<Activity> mTakeGalleryOrCamera;

    /**
     * Returns null until uploadImageToOSS has run at least once.
     */
    public static TakeGalleryOrCamera getTakeGalleryOrCamera() {
        return mTakeGalleryOrCamera;
    }

    /**
     * Registers the bridge handlers on mCTWebView. mActivity is captured by the lambdas and used
     * for intents, dialogs and permission checks; mProgressDialog may be null and is only passed
     * through to the upload flow. Handlers that never call their function leave the page without a
     * reply.
     */
    public static void initJs(IBridge mCTWebView, CTBridgeWebView mWebView, Activity mActivity, MyProgressDialog mProgressDialog) {
        // The raw payload is the account id, not JSON.
        mCTWebView.registerHandler("chat_with_qq", (data, function) -> toQQ(mActivity, data));
        mCTWebView.registerHandler("joinQQGroup", (data, function) -> {
            // An empty key is ignored and the page gets no feedback.
            if (!TextUtils.isEmpty(data)) {
                joinQQGroup(mActivity, data);
            }
        });
        //复制文本
        mCTWebView.registerHandler("copyText", (data, function) -> {
            if (!TextUtils.isEmpty(data)) {
                ClipboardUtil.toCopy(data);
            }
        });

        //复制文本，无提示
        mCTWebView.registerHandler("copyTextWithoutPrompt", (data, function) -> {
            if (!TextUtils.isEmpty(data)) {
                ClipboardUtil.toCopy(data, false);
            }
        });

        //复制文本，有提示
        mCTWebView.registerHandler("copyTextWithPrompt", (data, function) -> {
            if (!TextUtils.isEmpty(data)) {
                // Payload is a JSON object with text and tips; tips is handed to ClipboardUtil
                // along with the text.
                Map<String, String> params = JsonUtils.getResponseParams(data);
                String text = params.get("text");
                String tips = params.get("tips");
                ClipboardUtil.toCopy(text, tips);
            }
        });

        //系统分享
        mCTWebView.registerHandler("systemShare", (data, function) -> {
            // Shares the raw payload as plain text with whichever app handles ACTION_SEND; a
            // failure to start it is logged and swallowed.
            try {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, data);
                intent.setType("text/plain");
                mActivity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        mCTWebView.registerHandler("saveImage", (data, function) -> {
            // The payload is the image URL. Permission is checked here and again inside saveImage;
            // the result action is empty, so the page gets no reply.
            checkWriteExternalStoragePermission(mActivity, () -> {
                saveImage(mActivity, data, saveImage -> {
                });
            });


        });

        //判断app是否安装
        mCTWebView.registerHandler("appInstall", (data, function) -> {
            // Expects a JSON object such as {"pkg":"a.b.c","index":"3","need_open":"1"}, and index
            // is echoed back unchanged. For that input on a device with a.b.c installed, the reply
            // carries is_install "1" and index "3", and the app is then launched.
            if (TextUtils.isEmpty(data)) return;
            Map<String, String> jsInfos = JsonUtils.getResponseParams(data);
            if (jsInfos == null) return;
            String pkg = jsInfos.get("pkg");
            String index = jsInfos.get("index");
            boolean need_open = BaseDataParse.parseInt(jsInfos.get("need_open")) == 1;
            InstallCallback result = new InstallCallback();
            boolean isInstall = appIsInstall(pkg);
            result.is_install = isInstall ? "1" : "0";
            result.index = index;
            // The reply is sent before any launch, so the page receives it even if
            // startAppByPackage finds no launch intent.
            function.onCallBack(JsonUtils.toJson(result));
            FSLogcat.d("", "pkg " + pkg + " is_install  " + isInstall);
            if (need_open && isInstall) {
                startAppByPackage(pkg);
            }
        });
        //多个app判断是否安装
        mCTWebView.registerHandler("appInstalls", (data, function) -> {
            if (TextUtils.isEmpty(data)) return;
            // Expects a JSON array of package names. Each name becomes its own single-key object,
            // so ["a.b","c.d"] with only a.b installed yields [{"a.b":"1"},{"c.d":"0"}]; an empty
            // list replies with [].
            ArrayList<String> pkgs = JsonUtils.toList(data, String.class);
            JsonArray jsonArray = new JsonArray();
            if (!ListUtils.isEmpty(pkgs)) {
                for (String pkg : pkgs) {
                    JsonObject nameObj = new JsonObject();
                    nameObj.addProperty(pkg, appIsInstall(pkg) ? "1" : "0");
                    jsonArray.add(nameObj);
                }
            }
            function.onCallBack(JsonUtils.toJson(jsonArray));
        });

        //打开app隐藏页面（若找不到页面，则降级）
        mCTWebView.registerHandler("openHideIntent", (data, function) -> {
            // Tries the deep link in hide_intent first. Any exception from parsing or starting it,
            // such as no activity handling the URI, falls back to launching package_name; the
            // fallback passes no failure message, so a missing app fails silently.
            if (TextUtils.isEmpty(data)) return;
            Map<String, String> jsInfos = JsonUtils.getResponseParams(data);
            if (jsInfos == null) return;
            String hide_intent = jsInfos.get("hide_intent");
            String packageName = jsInfos.get("package_name");
            try {
                Intent hideIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(hide_intent));
                hideIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mActivity.startActivity(hideIntent);
            } catch (Exception e) {
                e.printStackTrace();
                if (TextUtils.isEmpty(packageName)) return;
                launchApp(BaseApp.mContext, packageName, null);
            }
        });

        //按包名打开app
        mCTWebView.registerHandler("openAppByPackageName", (data, function) -> {
            // Payload is the bare package name; launchApp gets the application context and no
            // failure message.
            if (TextUtils.isEmpty(data)) return;
            launchApp(BaseApp.mContext, data, null);
        });
        //上传图片到OSS
        mCTWebView.registerHandler("uploadImageToOSS", (data, function) ->
                checkWriteExternalStoragePermission(mActivity, () -> uploadImageToOSS(mActivity, mProgressDialog, data, function)));

        //识别二维码
        mCTWebView.registerHandler("decodeQRcode", (data, callBackFunction) -> {

            // Expects a JSON object with url, the image to decode, and open, where 1 also opens
            // the decoded text as a URI. A decode success, a decode failure and a download failure
            // each reply on the UI thread with {"url": text}, using an empty string on failure.
            checkWriteExternalStoragePermission(mActivity, () -> {
                Map<String, String> options = JsonUtils.getResponseParams(data);
                int isOpen = BaseDataParse.parseInt(options.get("open"));
                boolean open = isOpen == 1;
                String url = options.get("url");
                // The cache file name comes from the current time in milliseconds, so a new
                // request normally finds no file and downloads; the exists branch runs only when a
                // file of that name is already present.
                final File file = new File(AppFileManager.imageCache, System.currentTimeMillis() + ".jpg");
                final Runnable mDecodeImgRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // The decode is started on a DecodeImgThread, and each outcome posts its
                        // reply to the UI thread before it reaches the page.
                        new DecodeImgThread(file.getAbsolutePath(), new DecodeImgCallback() {
                            @Override
                            public void onImageDecodeSuccess(Result result) {
                                JsonObject urlJson = new JsonObject();
                                String decodeUrl = result.getText();
                                urlJson.addProperty("url", decodeUrl);
                                FSLogcat.d("decodeQRcode", "url " + decodeUrl);
                                RunUtils.runOnUiThread(() -> {
                                    callBackFunction.onCallBack(urlJson.toString());
                                });
                                // With open set, the decoded text is parsed as a URI and handed to
                                // ACTION_VIEW with NEW_TASK, so the target starts in its own task.
                                if (open) {
                                    RunUtils.run(() -> {
                                        Intent intent = new Intent();
                                        intent.setAction("android.intent.action.VIEW");
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        Uri content_url = Uri.parse(decodeUrl);
                                        intent.setData(content_url);
                                        mActivity.startActivity(intent);
                                    });
                                }
                            }

                            @Override
                            public void onImageDecodeFailed() {
                                FSLogcat.d("decodeQRcode", "onImageDecodeFailed ");
                                JsonObject url = new JsonObject();
                                url.addProperty("url", "");
                                RunUtils.runOnUiThread(() -> {
                                    callBackFunction.onCallBack(url.toString());
                                });
                            }
                        }).start();

                    }
                };

                if (file.exists()) {
                    mDecodeImgRunnable.run();
                } else {
                    // The download runs on the IO dispatcher because Glide's submit().get() blocks
                    // until the bitmap is loaded.
                    CTCoroutineScopeNew.instance.execute(Dispatcher.IO, new Runnable() {
                        @Override
                        public void run() {
                            // Checked again on the IO thread; if the file already exists by then,
                            // nothing runs and no reply is sent.
                            if (!file.exists()) {
                                try {
                                    ToastUtil.show("开始下载");
                                    Bitmap bitmap = Glide.with(BaseApp.mContext)
                                            .asBitmap()
                                            .load(url)
                                            .submit()
                                            .get();
                                    try (FileOutputStream mFileOutputStream = new FileOutputStream(file)) {
                                        // The bitmap is stored as lossless PNG data, so the
                                        // quality value 100 has no effect; try-with-resources
                                        // closes the stream before decoding starts.
                                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, mFileOutputStream);
                                    }
                                    // Decoding starts from the UI thread only after the file is
                                    // fully written and closed.
                                    RunUtils.runOnUiThread(() -> {
                                        mDecodeImgRunnable.run();
                                    });
                                } catch (Exception e) {
                                    // Any download, write or interruption error replies with an
                                    // empty url so the page is not left waiting.
                                    e.printStackTrace();
                                    FSLogcat.d("decodeQRcode", "down image error ");
                                    JsonObject urlJson = new JsonObject();
                                    urlJson.addProperty("url", "");
                                    RunUtils.runOnUiThread(() -> {
                                        callBackFunction.onCallBack(urlJson.toString());
                                    });
                                }
                            }

                        }
                    });
                }
            });

        });
    }

    /**
     * 图片下载到本地相册
     */
    public static void saveImage(Activity mActivity, String url, Action1<Boolean> action) {
        // An empty URL does nothing and action is not called. Otherwise action gets true as soon
        // as ImageUtils.saveImageToGalleryByGlide returns; its outcome is not checked here.
        checkWriteExternalStoragePermission(mActivity, () -> {
            if (!TextUtils.isEmpty(url)) {
                ImageUtils.saveImageToGalleryByGlide(url, true);
                if (action != null) {
                    action.call(true);
                }
            }
        });
    }

    /**
     * 清除文件（目录只清除其中的文件，目录本身保留）
     */
    public static void deleteFile(File file) {
        // Recurses into subdirectories and deletes only regular files, so every directory in the
        // tree is kept. If listFiles returns null, as on an I/O error, the exception is caught at
        // that level and that directory is skipped; a failed delete is ignored.
        try {
            if (file.exists()) {//判断文件是否存在
                if (file.isDirectory()) {//如果它是一个目录
                    File[] files = file.listFiles();//声明目录下所有的文件 files[];
                    for (int i = 0; i < files.length; i++) {//遍历目录下所有的文件
                        deleteFile(files[i]);//把每个文件用这个方法进行迭代
                    }
                } else {
                    file.delete();//删除文件
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * If storage permission is held, action runs at once on the caller's thread. Otherwise a
     * non-cancelable dialog pointing to app settings is shown and the permission request starts at
     * the same time. Action runs only from onGrant, and only if the storage group is granted by
     * then, which also closes the dialog. A cancelled request leaves the dialog up until the user
     * closes it, and action is not called.
     */
    public static void checkWriteExternalStoragePermission(Activity mActivity, Action0 action) {
        if (!EasyPermission.isPermissionGrant(mActivity, Permission.Group.STORAGE)) {
            AlertDialog mRequestPermissionAlertDialog = new AlertDialog.Builder(mActivity)
                    .setTitle("提示")
                    .setMessage(R.string.ct_lib_permissions_prompt_phone_state)
                    .setNegativeButton("关闭", (DialogInterface dialog, int which) -> dialog.dismiss())
                    .setPositiveButton("去设置", (DialogInterface dialog, int which) -> {
                        try {
                            Intent intent = new Intent();
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            // Builds a package: URI for this app so the settings screen opens on
                            // its own details page.
                            Uri uri = Uri.fromParts("package", mActivity.getPackageName(), null);
                            intent.setData(uri);
                            mActivity.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    })
                    .setCancelable(false)
                    .create();
            mRequestPermissionAlertDialog.show();
            EasyPermission.with(mActivity)
                    .addPermissions(Permission.Group.STORAGE)
                    .request(new PermissionRequestListener() {
                        @Override
                        public void onGrant(Map<String, GrantResult> grantResultMap) {
                            if (EasyPermission.isPermissionGrant(mActivity, Permission.Group.STORAGE)) {
                                if (mRequestPermissionAlertDialog != null && mRequestPermissionAlertDialog.isShowing()) {
                                    mRequestPermissionAlertDialog.dismiss();
                                }
                                action.call();
                            }
                        }

                        @Override
                        public void onCancel(String message) {
                        }
                    });

        } else {
            action.call();
        }
    }

    /**
     * 上传图片到OSS
     */
    private static void uploadImageToOSS(Activity activity, MyProgressDialog mProgressDialog, String data, CallBackFunction callBackFunction) {
        // Payload keys and defaults: need_crop off, need_preview on, select_type 2, plus task_id
        // and pos, which pass through to the upload. For select_type 2 the picker also reads
        // max_count (1), isShowCamera (1), isPreviewEnable (1), isAutoComplete (0) and
        // isShowOriginal (0); each flag is on only when it equals 1.
        Map<String, String> params = JsonUtils.getResponseParams(data);
        boolean need_crop = 1 == BaseDataParse.parseInt(params.get("need_crop"), 0);
        boolean need_preview = 1 == BaseDataParse.parseInt(params.get("need_preview"), 1);
        int select_type = BaseDataParse.parseInt(params.get("select_type"), 2);
        String task_id = params.get("task_id");
        String pos = params.get("pos");
        // The cast throws ClassCastException when activity is not a FragmentActivity, before any
        // UI is shown.
        FragmentActivity fragmentActivity = (FragmentActivity) activity;

        // Compresses one image, then uploads it. The Boolean parameter shadows the outer
        // need_preview, so the picker path can force a direct upload while the single-image path
        // passes on the page's choice.
        Action2<Uri, Boolean> luban = new Action2<Uri, Boolean>() {
            @Override
            public void call(Uri uri, Boolean need_preview) {
                try {
                    // With ignoreBy(100), Luban leaves files under 100 KB uncompressed; output
                    // goes to AppFileManager.downImage.
                    Luban.with(fragmentActivity)
                            .load(uri)
                            .ignoreBy(100)
                            .setTargetDir(AppFileManager.downImage.getAbsolutePath())                        // 设置压缩后文件存储位置
                            .filter(path -> {
                                // The filter returns false for empty paths and GIFs, so they are
                                // not compressed.
                                return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));//gif不压缩
                            })                         // 设置压缩规则，不压缩.gif图片
                            .setCompressListener(new OnCompressListener() {
                                @Override
                                public void onStart() {
                                    // The progress dialog is shown on start and dismissed on
                                    // success or error; each step is skipped when it is null.
                                    if (mProgressDialog != null) {
                                        mProgressDialog.setProgressInfo("图片压缩中");
                                        mProgressDialog.show();
                                    }
                                }

                                @Override
                                public void onSuccess(File file) {
                                    if (mProgressDialog != null) {
                                        mProgressDialog.dismiss();
                                    }
                                    if (file != null) {
                                        // With preview, the dialog takes over the upload and the
                                        // reply; without it, the file goes straight to
                                        // OSSUploadManager with the same task_id, pos and
                                        // callBackFunction. A null file produces neither an upload
                                        // nor a reply.
                                        if (need_preview) {
                                            BaseCustomDialog.getInstance(fragmentActivity).previewAndUploadImage(file, task_id, pos, callBackFunction, () -> {
                                            });
                                        } else {
                                            OSSUploadManager.uploadImage(activity, task_id, pos, file.getAbsolutePath(), callBackFunction, null);
                                        }
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    if (mProgressDialog != null) {
                                        mProgressDialog.dismiss();
                                    }
                                    FSLogcat.e("压缩文件失败", "", e);
                                    // On a compression failure the page gets no reply; only a
                                    // toast asks the user to pick again.
                                    toast("请重新选择图片");
                                }
                            }).launch();       // 启动压缩
                } catch (Throwable throwable) {
                    // Catching Throwable also covers linkage errors raised when the compression
                    // library is absent at runtime; in that case only a log line is written.
                    FSLogcat.e("请添加 luban 压缩库依赖", throwable);
                }
            }
        };

        // A fresh helper replaces the static one on each request, and crop is set before any
        // screen opens.
        mTakeGalleryOrCamera = new TakeGalleryOrCamera<>(activity);
        mTakeGalleryOrCamera.setNeed_crop(need_crop);
        mTakeGalleryOrCamera.setOnImageSelectedListener(imagePackage -> {
            // Single selections from the gallery or camera flow into luban with the page's
            // need_preview.
            luban.call(imagePackage.getUri(), need_preview);
        });
        if (activity != null && fragmentActivity != null) {
            // select_type 0 opens the gallery, 1 the camera, and 2 the multi-image picker or a
            // fallback chooser; any other value opens nothing and the page gets no reply.
            if (select_type == 0) {
                mTakeGalleryOrCamera.gotoPhoto(fragmentActivity);
            } else if (select_type == 1) {

                mTakeGalleryOrCamera.gotoCamera();
            } else if (select_type == 2) {
                boolean has_imagePicker = false;
                //在需要调用的时候，判断是否引用了imagePicker
                try {
                    // Probes for the picker class at runtime; the picker path also needs
                    // Marshmallow or later.
                    Class.forName("com.ypx.imagepicker.ImagePicker");
                    has_imagePicker = true;
                } catch (ClassNotFoundException e) {
                    FSLogcat.e("", e);
                }
                if (has_imagePicker && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Set<MimeType> mimeTypes = new HashSet<>();
                    mimeTypes.add(MimeType.JPEG);
                    mimeTypes.add(MimeType.PNG);
                    mimeTypes.add(MimeType.BMP);
                    mimeTypes.add(MimeType.WEBP);
                    int maxCount = BaseDataParse.parseInt(params.get("max_count"), 1);
                    int isShowCamera = BaseDataParse.parseInt(params.get("isShowCamera"), 1);
                    int isPreviewEnable = BaseDataParse.parseInt(params.get("isPreviewEnable"), 1);
                    int isAutoComplete = BaseDataParse.parseInt(params.get("isAutoComplete"), 0);
                    // A maxCount above 1 selects multi-select mode 1, otherwise single mode 0. The
                    // offered types are limited to JPEG, PNG, BMP and WEBP.
                    ImagePicker.withMulti(new WeChatPresenter())//指定presenter
                            .setMaxCount(maxCount)//设置图片选择最大数
                            .setColumnCount(3)//设置预览界面列数
                            .setOriginal(BaseDataParse.parseInt(params.get("isShowOriginal"), 0) == 1)//设置是否查看原图
                            .mimeTypes(mimeTypes)//设置选择类型
                            .setSelectMode(maxCount > 1 ? 1 : 0)//设置选择模式（1 多选/0 单选）
                            .setDefaultOriginal(false)//默认是否选中原图
                            .setPreviewVideo(false)//设置视频是否可预览
                            .showCamera(isShowCamera == 1)//设置是否显示拍摄
                            .setPreview(isPreviewEnable == 1)//设置是否预览
                            .setVideoSinglePick(true)//视频单选时是否立即结束选择
                            .setSinglePickWithAutoComplete(isAutoComplete == 1)//设置单选时是否立即结束选择
                            .setSinglePickImageOrVideoType(true)//单选时,是否只能单纯选择图片或视频
                            .setMaxVideoDuration(2 * 60 * 1000)//设置选择视频时最长选择时间
                            .setMinVideoDuration(5 * 1000)//设置选择视频时最短选择时间
                            .setLastImageList(null)//传入上一次选择的集合，可保留上一次数据,调到自定义的预览界面注释这
                            .setShieldList(null)//传入上一次选择的集合，保留上一次数据,不调到自定义的预览界面
                            .pick(fragmentActivity, new OnImagePickCompleteListener2() {
                                @Override
                                public void onPickFailed(PickerError error) {
                                    // Each failure maps to a toast only; the page receives no
                                    // reply on cancel or error.
                                    if (error.getCode() == PickerError.CANCEL.getCode()) {
                                        toast("取消选择");
                                    } else if (error.getCode() == PickerError.MEDIA_NOT_FOUND.getCode()) {
                                        toast("没有发现媒体资源");
                                    } else {
                                        toast("选择图片失败，请重试");
                                    }
                                }

                                @Override
                                public void onImagePickComplete(ArrayList<ImageItem> items) {
                                    // Each picked image is compressed and uploaded separately with
                                    // preview forced off, so three picks make three upload calls
                                    // sharing one callBackFunction.
                                    if (!ListUtils.isEmpty(items)) {
                                        for (ImageItem item : items) {
                                            luban.call(Uri.fromFile(new File(item.getPath())), false);
                                        }
                                    } else {
                                        toast("选择图片失败，请重试");
                                    }
                                }
                            });
                } else {
                    // Without the picker, users with camera permission choose in a dialog between
                    // camera (index 0) and gallery (any other index); without camera permission
                    // the gallery opens directly.
                    if (EasyPermission.isPermissionGrant(activity, "android.permission.CAMERA")) {
                        BaseCustomDialog
                                .getInstance(fragmentActivity)
                                .selectPic(index -> {
                                    if (activity != null) {
                                        if (index == 0) {
                                            mTakeGalleryOrCamera.gotoCamera();
                                        } else {
                                            mTakeGalleryOrCamera.gotoPhoto(fragmentActivity);
                                        }
                                    }
                                });
                    } else {
                        mTakeGalleryOrCamera.gotoPhoto(fragmentActivity);
                    }
                }
            }
        }
    }

    private static void toast(String msg) {
        ToastUtil.show(msg);
    }

    /**
     * 该app是否已安装
     *
     * @return true 为已安装
     */
    @SuppressLint("WrongConstant")
    public static boolean appIsInstall(String pkg) {
        // Returns false for an empty name, before BaseApp.mContext is set, or when the package
        // manager does not know the name. From Android 11, lookups also depend on this app's
        // declared package visibility, so a package it cannot see reads as not installed.
        if (TextUtils.isEmpty(pkg)) return false;
        if (BaseApp.mContext == null) return false;
        try {
            ApplicationInfo applicationInfo = BaseApp.mContext.getPackageManager().getApplicationInfo(pkg, PackageManager.GET_SIGNATURES);
            return applicationInfo != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Uses the application context, so NEW_TASK is needed to start an activity; setFlags replaces
     * any flags the launch intent already had. A package without a launcher activity yields null,
     * and nothing happens.
     */
    public static void startAppByPackage(String pkg) {
        Context context = BaseApp.mContext;
        if (context == null) return;
        PackageManager packageManager = context.getPackageManager();
        Intent intent = null;
        try {
            intent = packageManager.getLaunchIntentForPackage(pkg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (intent != null) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Starts the package's launcher activity only when one exists and resolves. Otherwise it shows
     * failedMsg if non-empty and stays silent when it is null, as in both calls made from initJs.
     */
    public static void launchApp(Context context, String packageName, String failedMsg) {
        if (context == null) return;
        // 验证要启动的应用是否存在  
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (launchIntent != null && launchIntent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(launchIntent);
        } else {
            if (!TextUtils.isEmpty(failedMsg)) {
                ToastUtil.show(failedMsg);
            }
        }
    }
}
