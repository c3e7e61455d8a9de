/*
 * Drives image picking for an activity: gotoPhoto opens the gallery picker, gotoCamera has the
 * camera write into a new MediaStore entry, and onActivityResult resolves the image URI for the
 * request code. With cropping on, a picked or captured image goes to the crop intent first, and
 * only the crop result reaches the listener. Otherwise the listener gets the image directly.
 */
package com.galmetra.ctlib.common.util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.fragment.app.FragmentActivity;

// 宿主 Activity 需把 onActivityResult 转给这里
public class TakeGalleryOrCamera<T extends Activity> {
    /**
     * Distinct request codes, so onActivityResult can tell the three results apart.
     */
    public static final int REQUEST_PHOTO = 0x3a01;
    public static final int REQUEST_CAMERA = 0x3a02;
    public static final int REQUEST_CROP = 0x3a03;
    private final T activity;
    private boolean need_crop;
    /**
     * Kept because camera and crop write to these URIs, and onActivityResult reads them back
     * instead of the result intent.
     */
    private Uri cameraUri, cropUri;
    private Action1<ImagePackage> listener;

    public TakeGalleryOrCamera(T activity) {
        this.activity = activity;
    }

    public void setNeed_crop(boolean need_crop) {
        this.need_crop = need_crop;
    }

    public void setOnImageSelectedListener(Action1<ImagePackage> listener) {
        this.listener = listener;
    }

    public void gotoPhoto(FragmentActivity activity) {
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK).setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*"), REQUEST_PHOTO);
    }

    public void gotoCamera() {
        cameraUri = newImageUri();
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, cameraUri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION), REQUEST_CAMERA);
    }

    private void crop(Uri uri) {
        cropUri = newImageUri();
        activity.startActivityForResult(new Intent("com.android.camera.action.CROP").setDataAndType(uri, "image/*")
                .putExtra("crop", "true").putExtra("aspectX", 1).putExtra("aspectY", 1).putExtra("return-data", false)
                .putExtra(MediaStore.EXTRA_OUTPUT, cropUri).putExtra("outputFormat", "JPEG")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION), REQUEST_CROP);
    }

    private Uri newImageUri() {
        return activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) return;
        // Camera and crop use the stored URI, while a gallery pick uses the returned data; an
        // unknown code or missing data gives null, and nothing happens.
        Uri uri = requestCode == REQUEST_CAMERA ? cameraUri : requestCode == REQUEST_CROP ? cropUri
                : requestCode == REQUEST_PHOTO && data != null ? data.getData() : null;
        if (uri == null) return;
        // The listener must be set before a result arrives with cropping off, or before a crop
        // result arrives.
        if (need_crop && requestCode != REQUEST_CROP) crop(uri);
        else listener.call(new ImagePackage(uri));
    }

    public static class ImagePackage {
        private final Uri uri;

        ImagePackage(Uri uri) {
            this.uri = uri;
        }

        public Uri getUri() {
            return uri;
        }
    }
}
