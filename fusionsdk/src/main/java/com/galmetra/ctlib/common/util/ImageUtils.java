/*
 * Saves an image from a URL to the public Pictures folder on a pool thread. Glide fetches it as a
 * bitmap, which is written as a JPEG at quality 100 under a millisecond-timestamp name and
 * optionally announced to the media scanner. A toast then reports success or failure.
 */
package com.galmetra.ctlib.common.util;

import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;

import com.bumptech.glide.Glide;
import com.galmetra.ctlib.common.BaseApp;
import com.galmetra.ctlib.common.executor.CTCoroutineScopeNew;
import com.galmetra.ctlib.common.executor.Dispatcher;

import java.io.File;
import java.io.FileOutputStream;

public class ImageUtils {

    public static void saveImageToGalleryByGlide(String url, boolean notify) {
        CTCoroutineScopeNew.instance.execute(Dispatcher.IO, () -> {
            try {
                // Waits for the download; the lambda already runs on a pool thread, not the main
                // thread.
                Bitmap bitmap = Glide.with(BaseApp.mContext).asBitmap().load(url).submit().get();
                File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                dir.mkdirs();
                File file = new File(dir, System.currentTimeMillis() + ".jpg");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                }
                if (notify) {
                    MediaScannerConnection.scanFile(BaseApp.mContext, new String[]{file.getAbsolutePath()}, null, null);
                }
                ToastUtil.show("图片已保存到相册");
            } catch (Exception e) {
                FSLogcat.e("saveImage", url, e);
                ToastUtil.show("图片保存失败");
            }
        });
    }
}
