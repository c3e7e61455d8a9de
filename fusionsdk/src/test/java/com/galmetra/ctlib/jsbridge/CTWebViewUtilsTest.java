/*
 * Robolectric tests drive the JavaScript bridge handlers that CTWebViewUtils registers on a
 * CTBridgeWebView. Each test calls a handler through the "CTBridge" interface and checks the
 * JavaScript evaluated in reply or the intents, clipboard, toasts, dialogs and files it produces.
 * Before each test a local FusionServer starts and CTInit is pointed at its URL, storage
 * permissions are granted, and a fresh FragmentActivity and web view are built; teardown stops the
 * server. Handlers that finish off the main thread are polled with await, and uploads are checked
 * through server.files, keyed by file name.
 */
package com.galmetra.ctlib.jsbridge;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;

import androidx.fragment.app.FragmentActivity;

import com.dralarix.stubs.FusionServer;
import com.galmetra.ctlib.AppFileManager;
import com.galmetra.ctlib.CTInit;
import com.galmetra.ctlib.easypermission.Permission;
import com.galmetra.ctlib.jsbridge.core.CTBridgeWebView;
import com.galmetra.ctlib.widget.MyProgressDialog;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Random;
import java.util.function.BooleanSupplier;
import java.util.function.IntUnaryOperator;

@RunWith(RobolectricTestRunner.class)
public class CTWebViewUtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private FusionServer server;
    private FragmentActivity activity;
    private CTBridgeWebView web;

    @Before
    public void setUp() throws Exception {
        server = FusionServer.start();
        // CTInit gets the server URL, which the upload tests expect as the prefix of every
        // answered file URL.
        CTInit.getInstance().init(app, server.url());
        // Storage is granted by default; the save-image test denies it again to force the
        // permission dialog.
        shadowOf(app).grantPermissions(Permission.Group.STORAGE);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        web = new CTBridgeWebView(activity);
        // The MyProgressDialog passed here is the dialog the large-image upload waits to see
        // replaced.
        CTWebViewUtils.initJs(web, web, activity, new MyProgressDialog(activity));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Sends the handler call with callback id "cb" and idles the main looper so posted work runs.
     * For handlers that answer from another thread the returned script may still be the previous
     * one, so those tests use awaitAnswer.
     */
    private String call(String name, String data) {
        ((CTBridgeWebView) shadowOf(web).getJavascriptInterface("CTBridge")).callHandler(name, data, "cb");
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(web).getLastEvaluatedJavascript();
    }

    /**
     * JSONObject.quote turns the JSON into a JavaScript string literal, e.g. {"a":"1"} becomes
     * CTBridgeCallback('cb', "{\"a\":\"1\"}").
     */
    private static String answer(String json) {
        return "CTBridgeCallback('cb', " + JSONObject.quote(json) + ")";
    }

    private void await(BooleanSupplier done) throws InterruptedException {
        // Up to 300 checks 50 ms apart, about 15 seconds, before the final assertTrue fails.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private void awaitAnswer(String json) throws InterruptedException {
        await(() -> answer(json).equals(shadowOf(web).getLastEvaluatedJavascript()));
    }

    /**
     * The color function receives the pixel index in row-major order, so x is i % size and y is i
     * / size.
     */
    private static File png(int size, IntUnaryOperator color) throws Exception {
        int[] pixels = new int[size * size];
        for (int i = 0; i < pixels.length; i++) pixels[i] = color.applyAsInt(i);
        File file = File.createTempFile("img", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Each call pops one started intent, so null means nothing was launched since the last pop.
     */
    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    private String clip() {
        return app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void webViewSetUpAndTearDown() {
        // initWebViewLite must turn JavaScript on.
        CTWebViewUtils.initWebViewLite(web);
        assertTrue(web.getSettings().getJavaScriptEnabled());
        activity.setContentView(web);
        // The view is attached first so that destroyWebView is seen to detach it and load
        // about:blank.
        CTWebViewUtils.destroyWebView(web);
        assertNull(web.getParent());
        assertEquals("about:blank", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void qqHandlersOpenQqAndEmptyDataDoesNothing() {
        call("chat_with_qq", "12345");
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=12345", next().getDataString());
        // Empty group data launches nothing.
        call("joinQQGroup", "");
        assertNull(next());
        call("joinQQGroup", "K1");
        // The group key is URL-encoded inside the launched URI; "%26k%3DK1" is "&k=K1" encoded.
        assertTrue(next().getDataString().endsWith("%26k%3DK1"));
    }

    @Test
    public void copyTextForms() {
        call("copyText", "a");
        assertEquals("a", clip());
        // copyText shows a fixed toast, copyTextWithoutPrompt shows none, and copyTextWithPrompt
        // takes its toast text from "tips".
        assertEquals("已复制到剪贴板", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        call("copyTextWithoutPrompt", "b");
        assertEquals("b", clip());
        assertNull(ShadowToast.getLatestToast());
        call("copyTextWithPrompt", "{\"text\":\"c\",\"tips\":\"好了\"}");
        assertEquals("c", clip());
        assertEquals("好了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void installChecksAndOpenApp() {
        ComponentName main = new ComponentName("com.demo.app", "com.demo.app.Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // A MAIN/LAUNCHER filter on a registered activity makes the package count as installed and
        // gives it a launch intent.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
        // With need_open 1 the app is launched, and the request's index is echoed back with
        // is_install "1".
        assertEquals(answer("{\"is_install\":\"1\",\"index\":\"2\"}"), call("appInstall", "{\"pkg\":\"com.demo.app\",\"index\":\"2\",\"need_open\":1}"));
        assertEquals(main, next().getComponent());
        assertEquals(answer("{\"is_install\":\"0\"}"), call("appInstall", "{\"pkg\":\"com.none\",\"need_open\":1}"));
        assertNull(next());
        // appInstalls answers one single-key object per package, in request order.
        assertEquals(answer("[{\"com.demo.app\":\"1\"},{\"com.none\":\"0\"}]"), call("appInstalls", "[\"com.demo.app\",\"com.none\"]"));
        call("openHideIntent", "{\"hide_intent\":\"demo://page\",\"package_name\":\"com.demo.app\"}");
        assertEquals("demo://page", next().getDataString());
        call("openAppByPackageName", "com.demo.app");
        assertEquals(main, next().getComponent());
    }

    /**
     * The handler starts a picker or camera for a result. The image is registered as the content
     * of its EXTRA_OUTPUT URI so camera reads find bytes, then RESULT_OK with the image URI is
     * delivered through getTakeGalleryOrCamera.
     */
    private void upload(String data, File image) throws Exception {
        call("uploadImageToOSS", data);
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(app.getContentResolver()).registerInputStream(started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), new FileInputStream(image));
        CTWebViewUtils.getTakeGalleryOrCamera().onActivityResult(started.requestCode, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
    }

    private void awaitUpload(File file, String task) throws InterruptedException {
        // The answer echoes task_id and pos next to the server URL of the uploaded file.
        awaitAnswer("{\"url\":\"" + server.url() + "/files/" + file.getName() + "\",\"task_id\":\"" + task + "\",\"pos\":\"p\"}");
    }

    /**
     * Inserts a MediaStore image row, reads its DATA path, and writes a 20x20 PNG there, so the
     * image exists both in the media store and on disk.
     */
    private File addImage() throws Exception {
        ContentValues values = new ContentValues();
        values.put(Media.MIME_TYPE, "image/png");
        File image;
        try (Cursor c = app.getContentResolver().query(app.getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, values), new String[]{Media.DATA}, null, null, null)) {
            c.moveToFirst();
            image = new File(c.getString(0));
        }
        image.getParentFile().mkdirs();
        Files.copy(png(20, i -> 0).toPath(), image.toPath());
        return image;
    }

    @Test
    public void uploadImageByGalleryPickerAndCamera() throws Exception {
        File small = addImage();
        // select_type 0 with need_preview 0 uploads the picked image unchanged, as the byte
        // comparison shows.
        upload("{\"select_type\":0,\"need_preview\":0,\"task_id\":\"t1\",\"pos\":\"p\"}", small);
        awaitUpload(small, "t1");
        assertArrayEquals(Files.readAllBytes(small.toPath()), server.files.get(small.getName()));
        // No activity result is delivered here, yet the answer names the image added to the media
        // store.
        call("uploadImageToOSS", "{\"task_id\":\"t2\",\"pos\":\"p\"}");
        awaitUpload(small, "t2");
        Random random = new Random(1);
        // Seed 1 makes the random opaque noise repeatable; noise compresses poorly, so the PNG is
        // large.
        File big = png(200, i -> 0xff000000 | random.nextInt());
        upload("{\"select_type\":1,\"task_id\":\"t3\",\"pos\":\"p\"}", big);
        // Once the progress dialog is replaced, the positive button accepts the compression
        // prompt, and the JPEG written to AppFileManager.downImage is what gets uploaded.
        await(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof MyProgressDialog));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        File compressed = AppFileManager.downImage.listFiles((dir, name) -> name.endsWith(".jpg"))[0];
        awaitUpload(compressed, "t3");
        assertTrue(compressed.length() < big.length());
        File second = addImage();
        // Clearing the server leaves only this call's uploads to check.
        server.files.clear();
        // 3: the camera's shot is a device image too
        call("uploadImageToOSS", "{\"max_count\":3,\"task_id\":\"t4\",\"pos\":\"p\"}");
        // Both media-store images must arrive, matched by file name.
        await(() -> server.files.containsKey(small.getName()) && server.files.containsKey(second.getName()));
    }

    @Test
    public void saveImageAfterPermissionDialogAndGrantThenDeleteFile() throws Exception {
        // With storage denied, saveImage shows an explanation dialog and requests the permissions.
        shadowOf(app).denyPermissions(Permission.Group.STORAGE);
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        call("saveImage", png(20, i -> 0).getPath());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(Permission.Group.STORAGE, request.requestedPermissions);
        shadowOf(app).grantPermissions(Permission.Group.STORAGE);
        // 0 is PackageManager.PERMISSION_GRANTED; the dialog must close once the grant is
        // reported.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0, 0});
        assertFalse(dialog.isShowing());
        // The image is saved into the public Pictures directory in the background.
        await(() -> dir.list() != null && dir.list().length == 1);
        // deleteFile empties the directory but leaves it in place, since list still returns an
        // empty array.
        CTWebViewUtils.deleteFile(dir);
        assertEquals(0, dir.list().length);
    }

    @Test
    public void decodeQrCodeAnswersUrlOrEmpty() throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode("https://example.com/qr", BarcodeFormat.QR_CODE, 200, 200);
        // Set modules become black pixels and the rest become -1, opaque white, at x = i % 200 and
        // y = i / 200.
        call("decodeQRcode", "{\"url\":\"" + png(200, i -> matrix.get(i % 200, i / 200) ? 0xff000000 : -1).getPath() + "\"}");
        awaitAnswer("{\"url\":\"https://example.com/qr\"}");
        // A plain black image holds no code, so the answered url is empty.
        call("decodeQRcode", "{\"url\":\"" + png(20, i -> 0).getPath() + "\"}");
        awaitAnswer("{\"url\":\"\"}");
    }
}
