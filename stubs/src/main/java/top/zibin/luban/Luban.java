// Stand-in for Luban (top.zibin.luban): off the main thread, shrinks an image into a JPEG in the target dir.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class Luban {
    private final Context context;
    private Uri uri;
    private int ignoreBy;
    private String targetDir;
    private CompressionPredicate filter;
    private OnCompressListener listener;

    private Luban(Context context) { this.context = context; }

    public static Luban with(Context context) { return new Luban(context); }

    public Luban load(Uri uri) { this.uri = uri; return this; }
    public Luban ignoreBy(int kb) { ignoreBy = kb; return this; }
    public Luban setTargetDir(String dir) { targetDir = dir; return this; }
    public Luban filter(CompressionPredicate filter) { this.filter = filter; return this; }
    public Luban setCompressListener(OnCompressListener listener) { this.listener = listener; return this; }

    public void launch() {
        Handler main = new Handler(Looper.getMainLooper());
        main.post(listener::onStart);
        new Thread(() -> {
            try {
                File file = compress();
                main.post(() -> listener.onSuccess(file));
            } catch (Throwable e) {
                main.post(() -> listener.onError(e));
            }
        }).start();
    }

    private File compress() throws Exception {
        long now = System.currentTimeMillis();
        File src = new File(uri.getPath());
        if (!"file".equals(uri.getScheme())) { // content:// 先复制到目标目录
            src = new File(targetDir, "src_" + now);
            try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(src)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            }
        }
        // A null filter throws here, while Luban compresses when none is set; ignoreBy defaults to
        // 0, not Luban's 100 KB.
        if (src.length() <= ignoreBy * 1024L || !filter.apply(uri.getPath())) return src;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(src.getPath(), options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 1280) options.inSampleSize *= 2;
        File out = new File(targetDir, now + ".jpg");
        try (OutputStream stream = new FileOutputStream(out)) {
            BitmapFactory.decodeFile(src.getPath(), options).compress(Bitmap.CompressFormat.JPEG, 60, stream);
        }
        return out;
    }
}
