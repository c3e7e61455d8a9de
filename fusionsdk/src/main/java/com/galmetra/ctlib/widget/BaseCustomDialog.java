/*
 * Builds small dialogs tied to one activity: an image preview whose confirm button hands the file
 * to the uploader, and a two-item chooser whose picked index goes to the caller's action.
 */
package com.galmetra.ctlib.widget;

import android.app.AlertDialog;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.galmetra.ctlib.common.util.Action0;
import com.galmetra.ctlib.common.util.Action1;
import com.galmetra.ctlib.common.util.OSSUploadManager;
import com.galmetra.ctlib.jsbridge.core.CallBackFunction;

import java.io.File;

public class BaseCustomDialog {
    private final FragmentActivity activity;

    private BaseCustomDialog(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Each call makes a new instance; nothing is shared between instances.
     */
    public static BaseCustomDialog getInstance(FragmentActivity activity) {
        return new BaseCustomDialog(activity);
    }

    public void previewAndUploadImage(File file, String taskId, String pos, CallBackFunction callBackFunction, Action0 onDone) {
        ImageView image = new ImageView(activity);
        // Decodes the whole file at full size; if it is not a decodable image the bitmap is null
        // and the view stays empty.
        image.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
        // Cancel only closes the dialog; only the upload button passes the file path, task id,
        // pos, callback and done action to the uploader.
        new AlertDialog.Builder(activity)
                .setTitle("预览图片")
                .setView(image)
                .setNegativeButton("取消", null)
                .setPositiveButton("上传", (dialog, which) ->
                        OSSUploadManager.uploadImage(activity, taskId, pos, file.getAbsolutePath(), callBackFunction, onDone))
                .show();
    }

    // 0 拍照，1 相册
    public void selectPic(Action1<Integer> action) {
        // The tapped index is passed straight through, so the order of the two items defines the
        // codes.
        new AlertDialog.Builder(activity)
                .setItems(new String[]{"拍照", "从相册选择"}, (dialog, which) -> action.call(which))
                .show();
    }
}
