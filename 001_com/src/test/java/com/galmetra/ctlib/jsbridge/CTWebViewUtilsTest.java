package com.galmetra.ctlib.jsbridge;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.fragment.app.FragmentActivity;

import com.dralarix.stubs.FusionServer;
import com.galmetra.ctlib.AppFileManager;
import com.galmetra.ctlib.CTInit;
import com.galmetra.ctlib.common.util.TakeGalleryOrCamera;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Random;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class CTWebViewUtilsTest {
    private FusionServer server;
    private Application app;
    private FragmentActivity activity;
    private CTBridgeWebView web;

    @Before
    public void setUp() throws Exception {
        server = FusionServer.start();
        app = RuntimeEnvironment.getApplication();
        CTInit.getInstance().init(app, server.url());
        shadowOf(app).grantPermissions(Permission.Group.STORAGE);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        web = new CTBridgeWebView(activity);
        CTWebViewUtils.initJs(web, web, activity, new MyProgressDialog(activity));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    // 像页面一样调用：CTBridge.callHandler(name, data, "cb")，返回页面收到的回答
    private String call(String name, String data) {
        ((CTBridgeWebView) shadowOf(web).getJavascriptInterface("CTBridge")).callHandler(name, data, "cb");
        shadowOf(Looper.getMainLooper()).idle();
        return js();
    }

    private String js() {
        return shadowOf(web).getLastEvaluatedJavascript();
    }

    private static String answer(String json) {
        return "CTBridgeCallback('cb', " + JSONObject.quote(json) + ")";
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static File png(int size, int[] pixels) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
        File file = File.createTempFile("img", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static File noise(int size) throws Exception {
        int[] pixels = new int[size * size];
        Random random = new Random(1);
        for (int i = 0; i < pixels.length; i++) pixels[i] = 0xff000000 | random.nextInt();
        return png(size, pixels);
    }

    private String clip() {
        return ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    private void installDemoApp() throws Exception {
        ComponentName main = new ComponentName("com.demo.app", "com.demo.app.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    private String launched() {
        return shadowOf(app).getNextStartedActivity().getComponent().getPackageName();
    }

    @Test
    public void qqHandlersOpenQq() {
        call("chat_with_qq", "12345");
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=12345", shadowOf(activity).getNextStartedActivity().getDataString());
        call("joinQQGroup", "");
        assertNull(shadowOf(activity).getNextStartedActivity());
        call("joinQQGroup", "K1");
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().endsWith("%26k%3DK1"));
    }

    @Test
    public void copyTextWithAndWithoutPrompt() {
        call("copyText", "a");
        assertEquals("a", clip());
        assertEquals("已复制到剪贴板", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        call("copyTextWithoutPrompt", "b");
        assertEquals("b", clip());
        assertNull(ShadowToast.getLatestToast());
        call("copyTextWithPrompt", "{\"text\":\"c\",\"tips\":\"好了\"}");
        assertEquals("c", clip());
        assertEquals("好了", ShadowToast.getTextOfLatestToast());
        call("copyText", "");
        assertEquals("c", clip());
    }

    @Test
    public void installChecksAnswerAndOpenWhenAsked() throws Exception {
        installDemoApp();
        assertEquals(answer("{\"is_install\":\"1\",\"index\":\"2\"}"), call("appInstall", "{\"pkg\":\"com.demo.app\",\"index\":\"2\",\"need_open\":1}"));
        assertEquals("com.demo.app", launched());
        assertEquals(answer("{\"is_install\":\"0\",\"index\":\"3\"}"), call("appInstall", "{\"pkg\":\"com.none\",\"index\":\"3\",\"need_open\":1}"));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(answer("[{\"com.demo.app\":\"1\"},{\"com.none\":\"0\"}]"), call("appInstalls", "[\"com.demo.app\",\"com.none\"]"));
    }

    @Test
    public void openAppByHideIntentOrPackage() throws Exception {
        installDemoApp();
        call("openHideIntent", "{\"hide_intent\":\"demo://page\",\"package_name\":\"com.demo.app\"}");
        assertEquals("demo://page", shadowOf(activity).getNextStartedActivity().getDataString());
        shadowOf(app).checkActivities(true); // 隐藏页面不存在时降级为打开 app
        call("openHideIntent", "{\"hide_intent\":\"demo://none\",\"package_name\":\"com.demo.app\"}");
        assertEquals("com.demo.app", launched());
        call("openAppByPackageName", "com.demo.app");
        assertEquals("com.demo.app", launched());
    }

    private boolean uploaded(File file, String task) {
        return answer("{\"url\":\"" + server.url() + "/files/" + file.getName() + "\",\"task_id\":\"" + task + "\",\"pos\":\"p\"}").equals(js());
    }

    @Test
    public void uploadImageByGalleryPickerAndCamera() throws Exception {
        File small = png(20, new int[400]), big = noise(200);
        byte[] smallBytes = Files.readAllBytes(small.toPath());
        // 相册，不预览
        call("uploadImageToOSS", "{\"select_type\":0,\"need_preview\":0,\"task_id\":\"t1\",\"pos\":\"p\"}");
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        CTWebViewUtils.getTakeGalleryOrCamera().onActivityResult(pick.requestCode, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(small)));
        await(() -> uploaded(small, "t1"));
        assertArrayEquals(smallBytes, server.files.get(small.getName()));
        // 选择器：媒体库中最新的图片
        ContentResolver resolver = app.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        File picked;
        try (Cursor c = resolver.query(resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values), null, null, null, null)) {
            c.moveToFirst();
            picked = new File(c.getString(c.getColumnIndex(MediaStore.Images.Media.DATA)));
        }
        picked.getParentFile().mkdirs();
        Files.write(picked.toPath(), smallBytes);
        call("uploadImageToOSS", "{\"task_id\":\"t2\",\"pos\":\"p\"}");
        await(() -> uploaded(picked, "t2"));
        // 拍照：压缩，预览后确认上传
        call("uploadImageToOSS", "{\"select_type\":1,\"task_id\":\"t3\",\"pos\":\"p\"}");
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(resolver).registerInputStream(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), new FileInputStream(big));
        CTWebViewUtils.getTakeGalleryOrCamera().onActivityResult(camera.requestCode, Activity.RESULT_OK, null);
        await(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof MyProgressDialog)); // 压缩后预览
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        File compressed = AppFileManager.downImage.listFiles((dir, name) -> name.endsWith(".jpg"))[0];
        await(() -> uploaded(compressed, "t3"));
        assertArrayEquals(Files.readAllBytes(compressed.toPath()), server.files.get(compressed.getName()));
        assertTrue(compressed.length() < big.length());
    }

    @Test
    public void saveImageSavesToPictures() throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        boolean[] called = new boolean[1];
        CTWebViewUtils.saveImage(activity, noise(50).getPath(), saved -> called[0] = saved);
        assertTrue(called[0]);
        await(() -> dir.list() != null && dir.list().length == 1);
    }

    @Test
    public void decodeQrCodeAnswersUrl() throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode("https://example.com/qr", BarcodeFormat.QR_CODE, 200, 200);
        int[] pixels = new int[200 * 200];
        for (int i = 0; i < pixels.length; i++) pixels[i] = matrix.get(i % 200, i / 200) ? 0xff000000 : 0xffffffff;
        server.files.put("qr.png", Files.readAllBytes(png(200, pixels).toPath()));
        server.files.put("plain.png", Files.readAllBytes(noise(100).toPath()));
        call("decodeQRcode", "{\"url\":\"" + server.url() + "/files/qr.png\"}");
        await(() -> answer("{\"url\":\"https://example.com/qr\"}").equals(js()));
        call("decodeQRcode", "{\"url\":\"" + server.url() + "/files/plain.png\"}");
        await(() -> answer("{\"url\":\"\"}").equals(js()));
    }

    @Test
    public void permissionDialogThenRequestThenAction() {
        shadowOf(app).denyPermissions(Permission.Group.STORAGE);
        boolean[] ran = new boolean[1];
        CTWebViewUtils.checkWriteExternalStoragePermission(activity, () -> ran[0] = true);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(Permission.Group.STORAGE, request.requestedPermissions);
        assertFalse(ran[0]);
        shadowOf(app).grantPermissions(Permission.Group.STORAGE);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0, 0});
        assertTrue(ran[0]);
        assertFalse(dialog.isShowing());
    }
}
